// Stand-in for the CATweb portal's object identifier.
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
}
