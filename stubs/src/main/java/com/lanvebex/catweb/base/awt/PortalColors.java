// Stand-in for the CATweb portal's colour scheme: the system's dialog colour.
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.SystemColor;

public class PortalColors
{
   public static Color getDialogBackground()
   {
      return SystemColor.control;
   }

   /** Every colour of the scheme is the dialog colour */
   public static Color getColor(String key)
   {
      return getDialogBackground();
   }
}
