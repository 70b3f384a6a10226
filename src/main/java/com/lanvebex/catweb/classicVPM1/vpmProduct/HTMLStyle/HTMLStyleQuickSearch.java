/*
 * Renders the Quick Search page and stores it in a static field that getCurrentPage returns. The
 * form resends _searchString to the QuickSearch handler, and an error shows _searchError with
 * _searchMessage. A non-empty _searchResult becomes a table of its newline-separated lines, with
 * headers taken from the semicolon-separated Columns text.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;

import java.util.Hashtable;

/**
 * The page of Quick Search: the search form, then the error or the objects found (lines
 * "name;type;revision;description;uuid" of _searchResult); the name of a part links to its tree.
 */
public class HTMLStyleQuickSearch extends HTMLStylePage
{
   /**
    * Static, so every instance shares it; null until the first render.
    */
   private static String _currentPage = null;   // the last page made

   public static String getCurrentPage()
   {
      return _currentPage;
   }

   public ResultObject render(Hashtable args, RequestObject request)
   {
      String searchString = (String)args.get("_searchString");
      StringBuffer body = new StringBuffer("<form action=\"" + handlerURL("QuickSearch") + "\">"
                                           + "<input type=\"text\" name=\"_searchString\" size=\"30\" value=\"" + escape((searchString == null) ? "" : searchString) + "\"> "
                                           + submit("_portalSubmit", ClassicVPM1Language.getWidgetsString("HTMLStyleQuickSearch.Search")) + "</form>");
      if (args.get("_searchError") != null)
         body.append("<p><b>" + escape((String)args.get("_searchError")) + "</b><br>" + escape((String)args.get("_searchMessage")) + "</p>");
      String result = (String)args.get("_searchResult");
      if (result != null && result.length() > 0) {
         // Each ";" becomes a cell boundary, so "Name;Type;Revision;Description" gives four header
         // cells.
         body.append("<table border=\"1\"><tr><th>" + ClassicVPM1Language.getWidgetsString("HTMLStyleQuickSearch.Columns").replace(";", "</th><th>") + "</th></tr>");
         String[] lines = result.split("\n");
         for (int i = 0; i < lines.length; i++) {
            // The limit of -1 keeps trailing empty fields: "bolt;PART_LIST;A;;" gives five fields,
            // so hit[4] exists even when it is empty.
            String[] hit = lines[i].split(";", -1);
            // Only PART_LIST rows link back to the handler with the encoded uuid and name, and
            // &amp; is the HTML form of the query separator.
            String name = "PART_LIST".equals(hit[1]) ? "<a href=\"" + handlerURL("QuickSearch") + "?_uuid=" + encode(hit[4]) + "&amp;_name=" + encode(hit[0]) + "\">" + escape(hit[0]) + "</a>"
                                                     : escape(hit[0]);
            body.append("<tr><td>" + name + "</td><td>" + escape(hit[1]) + "</td><td>" + escape(hit[2]) + "</td><td>" + escape(hit[3]) + "</td></tr>");
         }
         body.append("</table>");
      }
      _currentPage = page(ClassicVPM1Language.getWidgetsString("HTMLStyleQuickSearch.Title"), body.toString());
      return new ResultObject(_currentPage);
   }
}
