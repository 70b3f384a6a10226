// Stand-in for the CATweb portal's list value of a server request or answer.
package com.lanvebex.catweb.accessmodel.data;

public class PAList
{
   private final String[] _values;

   public PAList(int type, String[] values)
   {
      _values = values;
   }

   public Object getValues()
   {
      return _values;
   }
}
