/*
 * Holds one shared instance, built when the class loads, over the rule manager's widget and
 * message resources; the private constructor prevents any other.
 */
package com.lanvebex.vpm1.rulemgr;

import com.lanvebex.catweb.tools.resource.Language;

/**
 * Singleton derived class of Language.
 */
public class RuleMgrLang extends Language
{
    private RuleMgrLang (String wgtRes, String msgRes)
    {
        super (wgtRes, msgRes);
    }

    public static RuleMgrLang getInstance ()
    {
        return instance;
    }

    static RuleMgrLang instance = new RuleMgrLang ("VPM1RuleMgrWidgets", "VPM1RuleMgrMessages");
}
