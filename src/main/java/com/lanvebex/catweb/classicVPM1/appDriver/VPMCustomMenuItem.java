package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.databackend.dataType.elementPath;

/**
 * A command of the driver's menu that shows an icon.
 */
public class VPMCustomMenuItem extends elementPath
{
   private String _iconPath;

   public VPMCustomMenuItem(String name, Object driver, String iconPath)
   {
      super(elementPath.Leaf, name, driver, null);
      _iconPath = iconPath;
   }

   public String getIconPath()
   {
      return _iconPath;
   }
}
