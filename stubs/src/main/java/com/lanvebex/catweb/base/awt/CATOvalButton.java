// Stand-in for the CATweb portal's oval push button: a plain AWT button (its action command is the label by default).
package com.lanvebex.catweb.base.awt;

import java.awt.Button;

public class CATOvalButton extends Button
{
   public CATOvalButton(String label, boolean b)
   {
      super(label);
   }

   public CATOvalButton(boolean toggle)
   {
   }
}
