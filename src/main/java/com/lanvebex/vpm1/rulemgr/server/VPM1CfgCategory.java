/*
 * Keeps the options of one category in insertion order; addOption is package-private so
 * RuleMgrServer fills it while parsing, and copyFrom copies the option list into a new vector.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.util.Vector;

/**
 * A category of options.
 */
public class VPM1CfgCategory extends VPM1CfgObject
{
    public VPM1CfgOption[] getOptions()
    {
        return (VPM1CfgOption[]) _options.toArray(new VPM1CfgOption[_options.size()]);
    }

    void addOption(VPM1CfgOption option)
    {
        _options.add(option);
    }

    protected void copyFrom(VPM1CfgObject other)
    {
        super.copyFrom(other);
        _options = new Vector(((VPM1CfgCategory) other)._options);
    }

    protected Vector _options = new Vector();
}
