// Stand-in for the CATweb portal's object identifier (its environment at [8,16)).
package com.lanvebex.catweb.databackend.dataType;

public class Uuid
{
   private final String _full;

   public Uuid(String full)
   {
      _full = full;
   }

   public String toFullString()
   {
      return _full;
   }

   public String getEnv()
   {
      return _full.substring(8, 16).trim();
   }
}
