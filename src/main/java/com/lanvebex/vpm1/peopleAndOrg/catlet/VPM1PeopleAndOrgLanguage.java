/*
 * Keeps one shared instance built on the widget resource only, with no message resource, and
 * offers a static lookup of widget strings by key through it.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class VPM1PeopleAndOrgLanguage extends Language
{
   private VPM1PeopleAndOrgLanguage (String wgtRes, String msgRes)
   {
      super (wgtRes, msgRes);
   }

   public static String getWidgetsString (String key)
   {
      return instance._getWidgetsString(key);
   }

   static VPM1PeopleAndOrgLanguage instance = new VPM1PeopleAndOrgLanguage ("VPM1PeopleAndOrgWidgets", null);
}
