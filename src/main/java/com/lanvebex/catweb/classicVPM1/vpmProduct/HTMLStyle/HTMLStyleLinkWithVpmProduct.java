/*
 * Renders the Link with VPM product page from the handler's arguments. The result's short message,
 * LinkWithMessage, Result and a paste summary each appear only when their arguments are present;
 * the summary needs both _quantity and OldPELeaf. A form then posts back to the LinkWithVpmProduct
 * handler with the object key and Next and Cancel buttons.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * The page of Link with VPM product: its result or message, then Next (paste again, choosing the quantity) and Cancel.
 */
public class HTMLStyleLinkWithVpmProduct extends HTMLStylePage
{
   public ResultObject render(Hashtable args, RequestObject request)
   {
      StringBuffer body = new StringBuffer();
      PAResult result = (PAResult)args.get("_portalResult");
      if (result != null)
         body.append("<p><b>" + escape(String.valueOf(result.getShortMessage())) + "</b></p>");
      if (args.get("LinkWithMessage") != null)
         body.append("<p>" + escape((String)args.get("LinkWithMessage")) + "</p>");
      if (args.get("Result") != null)
         body.append("<p>" + escape(MessageFormat.format(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result"), new Object[] {args.get("Result")})) + "</p>");
      // MultiPELeaf is not checked here; names turns a missing array into an empty list.
      if (args.get("_quantity") != null && args.get("OldPELeaf") != null)
         body.append("<p>" + escape(MessageFormat.format(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Pasted"),
                                                         new Object[] {args.get("_quantity"), names((PELeaf[])args.get("MultiPELeaf")), ((PELeaf)args.get("OldPELeaf")).getName()})) + "</p>");
      // Both buttons submit the same form, and HTML sends only the clicked button's name, so
      // _portalSubmit or _portalCancel tells Next from Cancel.
      body.append("<form action=\"" + handlerURL("LinkWithVpmProduct") + "\">" + hidden("_portalObject", args.get("_portalObject"))
                  + submit("_portalSubmit", ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Next"))
                  + submit("_portalCancel", ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Cancel")) + "</form>");
      return new ResultObject(page(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Title"), body.toString()));
   }

   /**
    * Joins leaf names with ", ", so leaves A and B give "A, B"; a null or empty array gives "".
    */
   static String names(PELeaf[] leaves)
   {
      StringBuffer names = new StringBuffer();
      for (int i = 0; leaves != null && i < leaves.length; i++)
         names.append((i > 0) ? ", " : "").append(leaves[i].getName());
      return names.toString();
   }
}
