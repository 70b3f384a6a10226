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
}
