/*
 * Gives the widget strings of the VPM1 driver through one shared instance, built at class load
 * from the widget and message resource names.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class VPM1DriverLanguage extends Language
{
    private VPM1DriverLanguage (String wgtRes, String msgRes)
    {
        super (wgtRes, msgRes);
    }

    public static String getWidgetsString (String key)
    {
        return instance._getWidgetsString(key);
    }

    static VPM1DriverLanguage instance = new VPM1DriverLanguage ("VPM1DriverWidgets", "VPM1DriverMessages");
}
