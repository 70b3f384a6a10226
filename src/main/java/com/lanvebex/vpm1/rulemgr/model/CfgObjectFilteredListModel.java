package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A model for a filtered list of VPM1CfgObjects.
 * Duplicates from the contents are not allowed.
 */
public class CfgObjectFilteredListModel
                    extends CfgObjectListModel
{
    public CfgObjectFilteredListModel( String title )
    {
        // Two columns. Column 0 is titled with the contents title; the rest use the superclass
        // titles.
        super(title, 2);

        _pattern = "*" ;
        // A LinkedHashSet drops duplicates and keeps insertion order, so the filtered rows appear
        // in the order objects were added.
        _allObjs = new LinkedHashSet();
        _excludeObjs = new HashSet() ;
    }

    public String getColumnName(int col)
    {
        return (col == 0) ? getContentsTitle() : super.getColumnName(col);
    }

    /**
     * Sets data for this model.
     */
    public void setListData( VPM1CfgObject[] objects,
                             VPM1CfgObject[] exclude, String pattern )
    {
        // Replaces all data. Null arrays leave the model empty or with nothing excluded.
        _allObjs.clear() ;
        _excludeObjs.clear() ;

        if (objects != null)
        {
            for (int i=0 ; i<objects.length ; i++)
                _allObjs.add(objects[i]);
        }

        if (exclude != null)
        {
            for (int i=0 ; i<exclude.length ; i++)
                _excludeObjs.add(exclude[i]);
        }

        applyFilter(pattern);
    }

    /**
     * Returns the model's content as an array of VPM1CfgObjects.
     */
    public VPM1CfgObject[] getListData()
    {
        VPM1CfgObject[] objects = new VPM1CfgObject[_allObjs.size()];
        _allObjs.toArray(objects) ;
        return objects ;
    }

    /**
     * Applies a filter to this model.
     */
    public void setFilter(String pattern)
    {
        // Skips the rebuild only when the pattern is unchanged. setListData always rebuilds.
        if (_pattern.equals(pattern))
            return ;
        
        applyFilter(pattern) ;
    }

    /**
     * Applies a new filter and update model's content.
     */
    protected void applyFilter(String pattern)
    {
        _pattern = pattern ;
        // Only '*' is translated: "ab*" becomes "ab.*". Every other character, such as '.' or '?',
        // reaches the regex as is and keeps its regex meaning.
        _patternRE = patternToRegex(pattern);

        // The shown rows are rebuilt from scratch on every change, which costs a pass over all
        // objects.
        removeAll() ;

        for (Iterator iter= _allObjs.iterator() ; iter.hasNext() ; )
        {
            VPM1CfgObject obj = (VPM1CfgObject) iter.next() ;
            if (obj.matches(_patternRE) &&
                ! _excludeObjs.contains(obj))
            {
                super.add(obj) ;
            }    
        }
    }

    /**
     * Adds an object to this model; it is only shown if it matches
     * the current pattern.
     */
    public void add(VPM1CfgObject obj)
    {
        // Adding an object already present leaves the set unchanged, but the filter is still
        // reapplied.
        _allObjs.add(obj) ;
        applyFilter(_pattern);
    }

    /**
     * Removes an object from this model, the object is removed from
     * all internals sets (including the exclude set).
     */
    public boolean remove(VPM1CfgObject obj)
    {
        boolean removed = super.remove(obj);

        // The non-short-circuit '|' makes _allObjs.remove run even when super.remove already
        // returned true.
        if (_allObjs.remove(obj) | removed)
        {
            _excludeObjs.remove(obj) ;
            return true ;
        }

        return false ;
    }

    /**
     * Includes back an object excluded before, if any.
     */
    public void include(VPM1CfgObject obj)
    {
        if (_excludeObjs.contains(obj))
        {
            _excludeObjs.remove(obj);
            applyFilter(_pattern);
        }
    }

    /**
     * Excludes an object from model's content, if any.
     */
    public void exclude(VPM1CfgObject obj)
    {
        if (! _excludeObjs.contains(obj))
        {
            _excludeObjs.add(obj);
            applyFilter(_pattern);
        }
    }

    /**
     * Converts a wildcard pattern into a regex.
     */
    protected String patternToRegex(String pattern)
    {
        return pattern.replace("*", ".*");
    }

    protected String _pattern ;  // The "raw" pattern
    protected String _patternRE ; // pattern converted to a regex.

    protected LinkedHashSet _allObjs ;
    protected HashSet _excludeObjs ;
}
