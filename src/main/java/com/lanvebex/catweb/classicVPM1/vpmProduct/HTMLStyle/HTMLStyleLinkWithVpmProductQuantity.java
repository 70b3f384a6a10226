/*
 * Renders the quantity step of Link with VPM product. A line names the leaves to paste
 * (MultiPELeaf) and the target (OldPELeaf), followed by an optional bold LinkWithMessage. A form
 * posts back to the LinkWithVpmProduct handler with the object key, a _portalNbPaste field preset
 * to 1, a _portalSamePosition checkbox and Save and Cancel buttons.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * The Quantity step of Link with VPM product: how many links to create, and whether at the same position.
 */
public class HTMLStyleLinkWithVpmProductQuantity extends HTMLStylePage
{
   public ResultObject render(Hashtable args, RequestObject request)
   {
      PELeaf target = (PELeaf)args.get("OldPELeaf");
      // A missing target shows an empty name, and the leaf list reuses names from the Link with
      // page.
      StringBuffer body = new StringBuffer("<p>" + escape(MessageFormat.format(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Paste"),
                                           new Object[] {HTMLStyleLinkWithVpmProduct.names((PELeaf[])args.get("MultiPELeaf")), (target == null) ? "" : target.getName()})) + "</p>");
      if (args.get("LinkWithMessage") != null)
         body.append("<p><b>" + escape((String)args.get("LinkWithMessage")) + "</b></p>");
      // By HTML rules an unchecked checkbox sends no _portalSamePosition parameter, while a
      // checked one sends "true".
      body.append("<form action=\"" + handlerURL("LinkWithVpmProduct") + "\">" + hidden("_portalObject", args.get("_portalObject"))
                  + "<p>" + escape(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Quantity"))
                  + " <input type=\"text\" name=\"_portalNbPaste\" value=\"1\" size=\"4\"></p>"
                  + "<p><input type=\"checkbox\" name=\"_portalSamePosition\" value=\"true\"> "
                  + escape(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.SamePosition")) + "</p>"
                  + submit("_portalSubmit", ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Save"))
                  + submit("_portalCancel", ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Cancel")) + "</form>");
      return new ResultObject(page(ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Title"), body.toString()));
   }
}
