// Stand-in for the CATweb portal's base of page handlers: parameter parsing and decoding, start page, command idents.
package com.lanvebex.catweb.servletservices.utils;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequestHelpers
{
   /** The parameters of a query by name, their values as given (URL-encoded) */
   public Hashtable getParametersAsHashtable(String parameters)
   {
      return new RequestObject(parameters, null).getParametersAsHashtable();
   }

   public Hashtable getDecodedParametersAsHashtable(String parameters)
   {
      Hashtable params = getParametersAsHashtable(parameters);
      hashtableDecode(params);
      return params;
   }

   public void hashtableDecode(Hashtable params)
   {
      for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
         Object key = keys.nextElement();
         params.put(key, URLDecoder.decode((String)params.get(key)));
      }
   }

   /** The start page to show before the handler's page: this portal shows none */
   public ResultObject launchStartPage(StartPage startPage, String message, RequestObject request, Hashtable args)
   {
      return null;
   }

   /** The ident of a command key: the key itself here */
   public String getIdentFromCommandKey(String commandKey)
   {
      return commandKey;
   }
}
