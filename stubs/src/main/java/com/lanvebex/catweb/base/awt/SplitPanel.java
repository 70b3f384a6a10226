// Stand-in for the CATweb portal's split panel: a plain AWT panel.
package com.lanvebex.catweb.base.awt;

import java.awt.Panel;

public class SplitPanel extends Panel
{
   private int _dividerLocation = -1;

   /** No divider is drawn: the panel keeps the location it is given */
   public int getDividerLocation()
   {
      return _dividerLocation;
   }

   public void setDividerLocation(int location)
   {
      _dividerLocation = location;
   }

   public boolean isLayoutVertical()
   {
      return false;
   }
}
