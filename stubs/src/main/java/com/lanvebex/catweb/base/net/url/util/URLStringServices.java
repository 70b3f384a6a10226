// Stand-in for the CATweb portal's URL text services: encoding of a URL parameter.
package com.lanvebex.catweb.base.net.url.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLStringServices
{
   public static String encode(String text)
   {
      try {
         return URLEncoder.encode(text, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return text;
      }
   }
}
