// Stand-in for the CATweb portal's titled frame panel: a plain Swing panel with a titled border.
package com.lanvebex.catweb.base.awt;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BorderPanel extends JPanel
{
   public BorderPanel(int style)
   {
   }

   public void setDALBorder(String title)
   {
      setBorder(BorderFactory.createTitledBorder(title));
   }
}
