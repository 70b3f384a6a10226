// Stand-in for the CATweb portal's request of a casta URL: its query (parameters still URL-encoded) and the output type.
package com.lanvebex.catweb.casta;

import java.util.Hashtable;

public class RequestObject
{
   private final String _parameters;
   private final String _output;

   public RequestObject(String parameters, String output)
   {
      _parameters = parameters;
      _output = output;
   }

   public String getParameters()
   {
      return _parameters;
   }

   public String getOutput()
   {
      return _output;
   }

   /** The parameters by name, their values as given (URL-encoded) */
   public Hashtable getParametersAsHashtable()
   {
      Hashtable params = new Hashtable();
      String[] pairs = _parameters.split("&");
      for (int i = 0; i < pairs.length; i++) {
         int eq = pairs[i].indexOf('=');
         if (eq > 0)
            params.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
      }
      return params;
   }
}
