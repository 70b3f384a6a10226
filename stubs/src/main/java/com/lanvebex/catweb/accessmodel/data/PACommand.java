// Stand-in for the CATweb portal's server command: its alias and its hidden attributes (the command key).
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public class PACommand implements PACommandIF
{
   private final String    _alias;
   private final Hashtable _hidden = new Hashtable();

   public PACommand(String alias, String commandKey)
   {
      _alias = alias;
      _hidden.put("_commandKey", commandKey);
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
