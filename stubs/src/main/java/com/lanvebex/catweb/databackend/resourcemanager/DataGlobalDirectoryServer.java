// Stand-in for the CATweb portal's registry of services, filled by the portal at start.
package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.Hashtable;

public class DataGlobalDirectoryServer
{
   private static Hashtable _services = new Hashtable();

   public static Object get(String name)
   {
      return _services.get(name);
   }

   public static void put(String name, Object service)
   {
      _services.put(name, service);
   }
}
