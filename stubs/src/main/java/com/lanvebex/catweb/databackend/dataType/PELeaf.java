// Stand-in for the CATweb portal's data object: identifier, type, attribute values, father, position and client properties.
package com.lanvebex.catweb.databackend.dataType;

import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

public class PELeaf
{
   private Uuid      _uuid;
   private PEType    _type;
   private String[]  _values;
   private String    _name;
   private PELeaf    _father       = null;
   private int       _modification = 0;
   private Hashtable _properties   = new Hashtable();
   private double[]  _transformation         = null;
   private double[]  _relativeTransformation = null;

   public PELeaf(Uuid uuid, PEType type, String[] values)
   {
      _uuid = uuid;
      _type = type;
      _values = values;
   }

   public Uuid getUuid()                    { return _uuid; }
   public void setUuid(Uuid uuid)           { _uuid = uuid; }
   public PEType getType()                  { return _type; }
   public String[] getAttributeValues()     { return _values; }
   public void setAttributeValues(String[] values) { _values = values; }
   public String getName()                  { return _name; }
   public void setName(String name)         { _name = name; }
   public PELeaf getFather()                { return _father; }
   public void setFather(PELeaf father)     { _father = father; }
   public int getModification()             { return _modification; }
   public void setModification(int mod)     { _modification = mod; }

   public Object getValueForAttributeAsId(String attributeId)
   {
      int i = _type.indexOf(attributeId);
      return (i < 0 || i >= _values.length) ? null : _values[i];
   }

   public Object getSystemProperty(String key)
   {
      return _properties.get(key);
   }

   public void putSystemProperty(String key, Object value)
   {
      _properties.put(key, value);
   }

   public double[] getTransformation()                     { return _transformation; }
   public void setTransformation(double[] matrix)          { _transformation = matrix; }
   public void setRelativeTransformation(double[] matrix)  { _relativeTransformation = matrix; }
   public String getNodeIdentifyingString()                { return _name; }

   /** Copies the data of this leaf (not its place in a tree nor its client properties) into another */
   public void CopyInto(PELeaf leaf)
   {
      leaf._uuid = _uuid;
      leaf._type = _type;
      leaf._values = _values;
      leaf._name = _name;
      leaf._modification = _modification;
      leaf._transformation = _transformation;
      leaf._relativeTransformation = _relativeTransformation;
   }

   public PELeaf PELeafClone()
   {
      PELeaf clone = new PELeaf(_uuid, _type, _values);
      CopyInto(clone);
      return clone;
   }

   public String toString()
   {
      return _name;
   }

   /** The driver of the object: the portal has one, Classic VPM1 */
   public CDriver getFrom()
   {
      return ((DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory")).requestforDriver("Classic VPM1");
   }

   /** The attributes of its type in its environment */
   public PEAttribute[] getAttributes()
   {
      return _type.getAttributes(_uuid.getEnv());
   }

   public void putInternalProperty(String key, String value)
   {
      _properties.put(key, value);
   }
}
