package com.lanvebex.vpm1.rulemgr.server;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * A configuration dictionary: the corporate one, or the one of a product.
 * The RuleMgrServer fills it, and fills it again after each applied operation.
 */
public class VPM1CfgDictionary
{
    /**
     * The object of the given class and name, or null.
     */
    public VPM1CfgObject getClassObject(Class cls, String name)
    {
        for (int i=0 ; i<_objects.size() ; i++)
        {
            VPM1CfgObject obj = (VPM1CfgObject) _objects.get(i);
            if (obj.getClass() == cls && obj.getName().equals(name))
                return obj ;
        }
        return null ;
    }

    /**
     * The objects of the given class, as an array of that class.
     */
    public VPM1CfgObject[] getClassObjects(Class cls)
    {
        Vector objects = new Vector();
        for (int i=0 ; i<_objects.size() ; i++)
        {
            if (_objects.get(i).getClass() == cls)
                objects.add(_objects.get(i));
        }
        return (VPM1CfgObject[]) objects.toArray((Object[]) Array.newInstance(cls, objects.size()));
    }

    public boolean isCorporate()
    {
        return _isCorporate ;
    }

    public String toString()
    {
        return _name ;
    }

    String getId()
    {
        return _id ;
    }

    void clear(String id, String name, boolean corporate)
    {
        _id = id ;
        _name = name ;
        _isCorporate = corporate ;
        _objects.clear();
    }

    void add(VPM1CfgObject obj)
    {
        _objects.add(obj);
    }

    protected String _id ;
    protected String _name ;
    protected boolean _isCorporate ;
    protected Vector _objects = new Vector();
}
