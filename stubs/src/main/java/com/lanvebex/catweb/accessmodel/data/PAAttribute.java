// Stand-in for the CATweb portal's attribute of a server answer: a name and typed properties.
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;

import java.util.Hashtable;

public class PAAttribute
{
   private final String    _name;
   private final Hashtable _properties;

   public PAAttribute(String name, Hashtable properties)
   {
      _name = name;
      _properties = properties;
   }

   public String getAttributeName()
   {
      return _name;
   }

   public Object getProperty(String key) throws PortalAccessException
   {
      return _properties.get(key);
   }
}
