// Stand-in for the CATweb portal's settings (e.g. "protocol", the prefix of the portal's local page URLs).
package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.Hashtable;

public class DataSettingManager
{
   private Hashtable _settings = new Hashtable();

   public String get(String name)
   {
      return (String)_settings.get(name);
   }

   public void put(String name, String value)
   {
      _settings.put(name, value);
   }
}
