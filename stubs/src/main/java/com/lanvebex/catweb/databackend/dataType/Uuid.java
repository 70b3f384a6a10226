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

   /** The environment: characters [8,16) of the full string */
   public String getEnv()
   {
      return (_full.length() < 16) ? "" : _full.substring(8, 16).trim();
   }

   /** The identifier: the full string */
   public String getIdent()
   {
      return _full;
   }
}
