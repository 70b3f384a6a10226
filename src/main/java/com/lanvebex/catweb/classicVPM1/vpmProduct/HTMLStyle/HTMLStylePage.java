package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base of the pages of the VPM product handlers: plain HTML whose forms and links go back to their handler.
 */
abstract class HTMLStylePage implements HTMLrenderHelper
{
   /** The URL of the page handler of that name in the vpmProduct package */
   static String handlerURL(String handler)
   {
      return ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol")
             + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct." + handler;
   }

   static String page(String title, String body)
   {
      return "<html><head><title>" + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
   }

   static String hidden(String name, Object value)
   {
      return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escape(String.valueOf(value)) + "\">";
   }

   static String submit(String name, String value)
   {
      return "<input type=\"submit\" name=\"" + name + "\" value=\"" + escape(value) + "\">";
   }

   static String escape(String text)
   {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   static String encode(String value)
   {
      try {
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return value;
      }
   }
}
