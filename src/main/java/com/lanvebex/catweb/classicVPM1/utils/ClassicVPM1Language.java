/*
 * Gives static access to the ClassicVPM1Widgets strings through one instance, built with
 * ClassicVPM1Messages as its message resource when the class initializes.
 */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class ClassicVPM1Language extends Language
{
   private ClassicVPM1Language (String wgtRes, String msgRes)
   {
      super (wgtRes, msgRes);
   }

   public static String getWidgetsString (String key)
   {
      return instance._getWidgetsString(key);
   }

   static ClassicVPM1Language instance = new ClassicVPM1Language ("ClassicVPM1Widgets", "ClassicVPM1Messages");
}
