// Stand-in for the CATweb portal's object type: a name, the ids of its attributes, and its dictionary entries per environment.
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;
import java.util.Vector;

public class PEType
{
   private final String   _name;
   private final String[] _attributeIds;
   private boolean        _canBeRoot  = false;
   private Vector         _envs       = new Vector();
   private Hashtable      _aliases    = new Hashtable();   // environment -> alias
   private Hashtable      _attributes = new Hashtable();   // environment -> PEAttribute[]

   public PEType(String name, String[] attributeIds)
   {
      _name = name;
      _attributeIds = attributeIds;
   }

   public String getName()
   {
      return _name;
   }

   public int indexOf(String attributeId)
   {
      for (int i = 0; i < _attributeIds.length; i++)
         if (_attributeIds[i].equals(attributeId))
            return i;
      return -1;
   }

   /** The type's entry of the dictionary of an environment */
   public void define(String env, String alias, boolean canBeRoot, PEAttribute[] attributes)
   {
      _envs.addElement(env);
      _aliases.put(env, alias);
      _attributes.put(env, attributes);
      _canBeRoot = canBeRoot;
   }

   public boolean CanbeRoot()
   {
      return _canBeRoot;
   }

   public String[] getEnvironmentListforthisType()
   {
      return (String[])_envs.toArray(new String[0]);
   }

   public String getAlias(String env)
   {
      return (String)_aliases.get(env);
   }

   /** The alias in the type's first environment */
   public String getAlias()
   {
      return _envs.isEmpty() ? _name : getAlias((String)_envs.firstElement());
   }

   public PEAttribute[] getAttributes(String env)
   {
      PEAttribute[] attributes = (PEAttribute[])_attributes.get(env);
      return (attributes == null) ? new PEAttribute[0] : attributes;
   }

   public String getDriverTypeUuid()
   {
      return _name;
   }
}
