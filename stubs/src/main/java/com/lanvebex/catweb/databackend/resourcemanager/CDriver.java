// Stand-in for the CATweb portal's data driver entry: its name and its data interface object.
package com.lanvebex.catweb.databackend.resourcemanager;

public class CDriver
{
   private final String _name;
   private final Object _dataIF;

   public CDriver(String name, Object dataIF)
   {
      _name = name;
      _dataIF = dataIF;
   }

   public String getName()
   {
      return _name;
   }

   public Object getDataIF()
   {
      return _dataIF;
   }
}
