/*
 * Gives static access to widget and message strings through one shared instance built on the
 * VPM1TreeWidgets and VPM1TreeMessages resources.
 */
package com.lanvebex.vpm1.tree.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class VPM1TreeLanguage extends Language
{
   private VPM1TreeLanguage (String wgtRes, String msgRes)
   {
      super (wgtRes, msgRes);
   }

   public static String getWidgetsString (String key)
   {
      return instance._getWidgetsString(key);
   }

   public static String getMessagesString (String key)
   {
      return instance._getMessagesString(key);
   }

   /**
    * Built when the class loads, so the static getters need no setup call.
    */
   static VPM1TreeLanguage instance = new VPM1TreeLanguage ("VPM1TreeWidgets", "VPM1TreeMessages");
}
