// Stand-in for the CATweb portal's user settings: named repositories of values, kept for the run.
package com.lanvebex.catweb.base.settings;

import java.util.Hashtable;

public class SettingRepository
{
   private static Hashtable _repositories = new Hashtable();

   private Hashtable _values = new Hashtable();

   public static synchronized SettingRepository getRepository(String name)
   {
      SettingRepository repository = (SettingRepository)_repositories.get(name);
      if (repository == null) {
         repository = new SettingRepository();
         _repositories.put(name, repository);
      }
      return repository;
   }

   public boolean readBoolean(String key)
   {
      return Boolean.TRUE.equals(_values.get(key));
   }

   public void writeBoolean(String key, boolean value)
   {
      _values.put(key, Boolean.valueOf(value));
   }

   public void commit()
   {
   }

   public void saveRepository()
   {
   }
}
