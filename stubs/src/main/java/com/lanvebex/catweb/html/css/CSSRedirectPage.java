// Stand-in for the CATweb portal's page that sends the browser to another URL.
package com.lanvebex.catweb.html.css;

public class CSSRedirectPage
{
   private final String _title;
   private final String _url;

   public CSSRedirectPage(String title, String url)
   {
      _title = title;
      _url = url;
   }

   public String toString()
   {
      return "<html><head><title>" + _title + "</title><meta http-equiv=\"refresh\" content=\"0; URL=" + _url + "\"></head><body></body></html>";
   }
}
