// Stand-in for the CATweb portal's NLS resources: reads <bundle>.properties from the class path, the key when missing.
package com.lanvebex.catweb.tools.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Language
{
   private final String _widgets;
   private final String _messages;

   protected Language(String widgets, String messages)
   {
      _widgets  = widgets;
      _messages = messages;
   }

   public String _getWidgetsString(String key)
   {
      return lookup(_widgets, key);
   }

   public String _getMessagesString(String key)
   {
      return lookup(_messages, key);
   }

   /** The user's language: the system's */
   public static Locale getLocale()
   {
      return Locale.getDefault();
   }

   private static String lookup(String bundle, String key)
   {
      try {
         return ResourceBundle.getBundle(bundle).getString(key);
      } catch (MissingResourceException e) {
         return key;
      }
   }
}
