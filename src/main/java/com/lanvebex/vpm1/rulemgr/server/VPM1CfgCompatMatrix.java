/*
 * Holds the categories of a compatibility matrix and the option sets allowed together, filled by
 * RuleMgrServer while it parses a dictionary. Each list is kept in a Vector, and the getters
 * return new arrays built from them.
 */
package com.lanvebex.vpm1.rulemgr.server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/**
 * A compatibility matrix: its categories, and the option sets allowed together.
 */
public class VPM1CfgCompatMatrix extends VPM1CfgObject
{
    public VPM1CfgCategory[] getCategories()
    {
        return (VPM1CfgCategory[]) _categories.toArray(new VPM1CfgCategory[_categories.size()]);
    }

    public int getCategoryCount()
    {
        return _categories.size();
    }

    public void setCategories(VPM1CfgObject[] categories)
    {
        // The array's elements are copied into a new vector, so later changes to the array do not
        // affect the matrix.
        _categories = new Vector(Arrays.asList(categories));
    }

    public VPM1CfgOptionSet[] getOptionSets()
    {
        return (VPM1CfgOptionSet[]) _optionSets.toArray(new VPM1CfgOptionSet[_optionSets.size()]);
    }

    void addOptionSet(VPM1CfgOptionSet optionSet)
    {
        _optionSets.add(optionSet);
    }

    /**
     * Tells whether the matrix has a set of the same options.
     */
    public boolean containsOptionSet(VPM1CfgOptionSet optionSet)
    {
        // The sets are compared as sets of option names, so "A,B" matches "B,A", and duplicate
        // names count once.
        HashSet options = new HashSet(Arrays.asList(optionSet.getReferences().split(",")));
        for (int i=0 ; i<_optionSets.size() ; i++)
        {
            String others = ((VPM1CfgOptionSet) _optionSets.get(i)).getReferences();
            if (options.equals(new HashSet(Arrays.asList(others.split(",")))))
                return true ;
        }
        return false ;
    }

    protected void copyFrom(VPM1CfgObject other)
    {
        super.copyFrom(other);
        // The new vectors hold the same category and option set objects as the other matrix.
        _categories = new Vector(((VPM1CfgCompatMatrix) other)._categories);
        _optionSets = new Vector(((VPM1CfgCompatMatrix) other)._optionSets);
    }

    String getReferences()
    {
        return names(_categories);
    }

    protected Vector _categories = new Vector();
    protected Vector _optionSets = new Vector();
}
