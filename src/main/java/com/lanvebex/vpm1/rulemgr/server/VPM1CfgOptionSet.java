package com.lanvebex.vpm1.rulemgr.server;

import java.util.Vector;

/**
 * An option set of a compatibility matrix: one option of each category of the matrix,
 * or of some of them while the set is being built.
 */
public class VPM1CfgOptionSet extends VPM1CfgObject
{
    public int getOptionCount()
    {
        return _options.size();
    }

    public void addOption(VPM1CfgOption option)
    {
        _options.add(option);
    }

    public void clearOptions()
    {
        _options.clear();
    }

    /**
     * The option of the given category, or null.
     */
    public VPM1CfgOption getOption(String category)
    {
        for (int i=0 ; i<_options.size() ; i++)
        {
            VPM1CfgOption option = (VPM1CfgOption) _options.get(i);
            if (option.getCategory().equals(category))
                return option ;
        }
        return null ;
    }

    /**
     * The names of the categories of the set's options.
     */
    public String[] getCategories()
    {
        String[] categories = new String[_options.size()];
        for (int i=0 ; i<categories.length ; i++)
            categories[i] = ((VPM1CfgOption) _options.get(i)).getCategory();
        return categories ;
    }

    protected void copyFrom(VPM1CfgObject other)
    {
        super.copyFrom(other);
        _options = new Vector(((VPM1CfgOptionSet) other)._options);
    }

    String getReferences()
    {
        return names(_options);
    }

    protected Vector _options = new Vector();
}
