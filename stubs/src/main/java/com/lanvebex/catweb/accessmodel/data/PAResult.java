// Stand-in for the CATweb portal's answer of a server command: error code, messages, mask, command key.
package com.lanvebex.catweb.accessmodel.data;

import java.util.Vector;

public class PAResult implements PAMaskIF
{
   private final int    _error;
   private final String _shortMessage;
   private final String _ident;
   private Vector       _attributes = new Vector();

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

   public int getError()                       { return _error; }
   public String getShortMessage()             { return _shortMessage; }
   public String getLongMessage()              { return _shortMessage; }   // the replacement gives one message
   public String getIdent()                    { return _ident; }
   public PAMaskIF getMask()                   { return this; }
   public int getNumberOfAttributes()          { return _attributes.size(); }
   public PAAttribute getAttribute(int index)  { return (PAAttribute)_attributes.elementAt(index); }
}
