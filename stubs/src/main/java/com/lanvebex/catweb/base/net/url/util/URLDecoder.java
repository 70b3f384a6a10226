// Stand-in for the CATweb portal's decoding of URL values (UTF-8).
package com.lanvebex.catweb.base.net.url.util;

import java.io.UnsupportedEncodingException;

public class URLDecoder
{
   public static String decode(String value)
   {
      try {
         return java.net.URLDecoder.decode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return value;
      }
   }
}
