// Stand-in for the CATweb portal's store of objects handed between CATlets and commands by key.
package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.Hashtable;

public class dataObjectStore
{
   private static Hashtable _objects = new Hashtable();

   public static Object get(String key)
   {
      return _objects.get(key);
   }

   public static void put(String key, Object object)
   {
      _objects.put(key, object);
   }
}
