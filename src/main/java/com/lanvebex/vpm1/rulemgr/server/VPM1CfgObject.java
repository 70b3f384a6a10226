package com.lanvebex.vpm1.rulemgr.server;

import java.util.Vector;

/**
 * A configuration object of a dictionary: its name, description and definition.
 * The objects of a class are told apart by their names.
 */
public class VPM1CfgObject
{
    public VPM1CfgObject()
    {
    }

    public String getName()
    {
        return _name ;
    }

    public void setName(String name)
    {
        _name = name ;
    }

    public String getDescription()
    {
        return _description ;
    }

    public void setDescription(String description)
    {
        _description = description ;
    }

    public String getDefinition()
    {
        return _definition ;
    }

    public void setDefinition(String definition)
    {
        _definition = definition ;
    }

    /**
     * Returns a new object of the same class holding the same values.
     */
    public VPM1CfgObject copy()
    {
        try
        {
            VPM1CfgObject copy = (VPM1CfgObject) getClass().newInstance();
            copy.copyFrom(this);
            return copy ;
        }
        catch(ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected void copyFrom(VPM1CfgObject other)
    {
        _name = other._name ;
        _description = other._description ;
        _definition = other._definition ;
    }

    /**
     * Tells whether the name matches the given regular expression.
     */
    public boolean matches(String regex)
    {
        return _name.matches(regex);
    }

    /**
     * The names of the objects this one refers to, comma separated (for the server).
     */
    String getReferences()
    {
        return "" ;
    }

    static String names(Vector objects)
    {
        StringBuffer names = new StringBuffer();
        for (int i=0 ; i<objects.size() ; i++)
            names.append(i == 0 ? "" : ",").append(((VPM1CfgObject) objects.get(i)).getName());
        return names.toString();
    }

    public String toString()
    {
        return _name ;
    }

    protected String _name = "" ;
    protected String _description = "" ;
    protected String _definition = "" ;
}
