// Stand-in for the CATweb portal's oval push button: a plain Swing button.
package com.lanvebex.catweb.base.awt;

import javax.swing.JButton;

public class CATOvalButton extends JButton
{
   public CATOvalButton(boolean toggle)
   {
   }

   public void setLabel(String label)
   {
      super.setText(label);
   }
}
