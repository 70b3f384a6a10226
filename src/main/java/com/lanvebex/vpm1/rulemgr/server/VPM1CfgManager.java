package com.lanvebex.vpm1.rulemgr.server;

/**
 * Keeps the corporate dictionary the RuleMgrServer read last.
 */
public class VPM1CfgManager
{
    public static VPM1CfgDictionary getCorpDictionary()
    {
        return _corpDictionary ;
    }

    static void setCorpDictionary(VPM1CfgDictionary dictionary)
    {
        _corpDictionary = dictionary ;
    }

    protected static VPM1CfgDictionary _corpDictionary = null ;
}
