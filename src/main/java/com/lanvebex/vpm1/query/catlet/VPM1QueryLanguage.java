/*
 * Gives static access to the query widget and message strings through one instance. That instance
 * is built at class load from the resources named VPM1QueryWidgets and VPM1QueryMessages.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class VPM1QueryLanguage extends Language
{
   private VPM1QueryLanguage (String wgtRes, String msgRes)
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

   static VPM1QueryLanguage instance = new VPM1QueryLanguage ("VPM1QueryWidgets", "VPM1QueryMessages");
}
