// Stand-in for the CATweb portal's data driver entry: its name, its data interface object and its state (always running).
package com.lanvebex.catweb.databackend.resourcemanager;

public class CDriver
{
   public static final int NON_RUNNING = 0;
   public static final int RUNNING     = 1;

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

   public int getState()
   {
      return RUNNING;
   }
}
