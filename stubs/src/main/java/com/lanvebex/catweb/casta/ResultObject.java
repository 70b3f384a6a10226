// Stand-in for the CATweb portal's result of a page handler: the HTML page to show (none for a data result).
package com.lanvebex.catweb.casta;

public class ResultObject
{
   private final String _page;

   public ResultObject(String page)
   {
      _page = page;
   }

   public ResultObject(Object data, String type)
   {
      _page = null;
   }

   public String getPage()
   {
      return _page;
   }
}
