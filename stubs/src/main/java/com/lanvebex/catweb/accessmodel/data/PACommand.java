// Stand-in for the CATweb portal's command of a server answer: its alias and the hidden attributes that run it.
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public class PACommand implements PACommandIF
{
   private final String    _alias;
   private final Hashtable _hidden;

   public PACommand(String alias, Hashtable hidden)
   {
      _alias = alias;
      _hidden = hidden;
   }

   public String getAlias()
   {
      return _alias;
   }

   public Hashtable getHiddenAttributes()
   {
      return _hidden;
   }
}
