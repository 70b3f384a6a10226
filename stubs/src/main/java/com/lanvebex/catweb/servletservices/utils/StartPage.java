// Stand-in for the CATweb portal's loading page of page handlers: this portal shows none.
package com.lanvebex.catweb.servletservices.utils;

public class StartPage
{
   private static StartPage _instance = new StartPage();

   public static StartPage getInstance(boolean create)
   {
      return _instance;
   }

   public void change(int percent, String message)
   {
   }

   public void change(String message)
   {
   }

   public void downloadHTMLPage()
   {
   }

   public String getDestination()
   {
      return "";
   }

   public String getWebPageName()
   {
      return "";
   }
}
