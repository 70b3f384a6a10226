// Stand-in for the CATweb portal's answer of a server command: error code, messages, mask, command key, next-step commands.
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

import java.util.Vector;

public class PAResult implements PAMaskIF
{
   private final int    _error;
   private final String _shortMessage;
   private final String _ident;
   private Vector       _attributes = new Vector();
   private Vector       _commands   = new Vector();

   public PAResult(int error, String shortMessage, String ident)
   {
      _error = error;
      _shortMessage = shortMessage;
      _ident = ident;
   }

   /** Adds an attribute to the mask of the answer */
   public PAResult add(PAAttribute attribute)
   {
      _attributes.addElement(attribute);
      return this;
   }

   /** Adds a command of the next step: an answer with commands is not the last step */
   public PAResult add(PACommandIF command)
   {
      _commands.addElement(command);
      return this;
   }

   public int getError()                       { return _error; }
   public String getShortMessage()             { return _shortMessage; }
   public String getLongMessage()              { return _shortMessage; }   // the replacement gives one message
   public String getIdent()                    { return _ident; }
   public PAMaskIF getMask()                   { return this; }
   public int getNumberOfAttributes()          { return _attributes.size(); }
   public PAAttribute getAttribute(int index)  { return (PAAttribute)_attributes.elementAt(index); }
   public boolean isLastStep()                 { return _commands.isEmpty(); }
   public boolean haveToRefreshTree()          { return false; }
   public CATISpecObject getObject()           { return null; }

   public PACommandsIF getCommands()
   {
      if (_commands.isEmpty())
         return null;
      return new PACommandsIF() {
         public PACommandIF[] getCommands() {
            return (PACommandIF[])_commands.toArray(new PACommandIF[0]);
         }
      };
   }
}
