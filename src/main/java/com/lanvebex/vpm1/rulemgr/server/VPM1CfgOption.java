package com.lanvebex.vpm1.rulemgr.server;

/**
 * An option, in its category.
 */
public class VPM1CfgOption extends VPM1CfgObject
{
    /**
     * The name of the option's category.
     */
    public String getCategory()
    {
        return _category ;
    }

    public void setCategory(String category)
    {
        _category = category ;
    }

    protected void copyFrom(VPM1CfgObject other)
    {
        super.copyFrom(other);
        _category = ((VPM1CfgOption) other)._category ;
    }

    String getReferences()
    {
        return _category ;
    }

    protected String _category = "" ;
}
