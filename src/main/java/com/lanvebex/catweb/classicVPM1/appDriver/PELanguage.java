/*
 * Gives static access to the PEWidgets widget strings through one instance, built with PEMessages
 * as its message resource when the class initializes.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class PELanguage extends Language
{
   private PELanguage (String wgtRes, String msgRes)
   {
      super (wgtRes, msgRes);
   }

   public static String getWidgetsString (String key)
   {
      return instance._getWidgetsString(key);
   }

   static PELanguage instance = new PELanguage ("PEWidgets", "PEMessages");
}
