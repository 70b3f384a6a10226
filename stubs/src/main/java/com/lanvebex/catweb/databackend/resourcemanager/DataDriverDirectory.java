// Stand-in for the CATweb portal's directory of data drivers.
package com.lanvebex.catweb.databackend.resourcemanager;

import java.util.Hashtable;

public class DataDriverDirectory
{
   private Hashtable _drivers = new Hashtable();

   public void add(CDriver driver)
   {
      _drivers.put(driver.getName(), driver);
   }

   public CDriver requestforDriver(String driverID)
   {
      return (CDriver)_drivers.get(driverID);
   }

   public CDriver getCDriver(String driverID)
   {
      return requestforDriver(driverID);
   }
}
