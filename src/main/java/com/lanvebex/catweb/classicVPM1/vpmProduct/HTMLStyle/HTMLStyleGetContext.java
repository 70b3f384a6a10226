/*
 * Renders the Get Context page from the handler's arguments. The object stored in dataObjectStore
 * under _portalObject gives the part name, and a non-zero error in _portalResult adds its short
 * message in bold. Each command in _portalCommandsOnObject becomes its own form, posting back to
 * the GetContext handler with the same object key and the command's hidden attributes, submitted
 * by a button labelled with its alias.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The page of Get Context: the part, the server's error, and a button for each command of the next step (a form
 * carrying the command's hidden attributes).
 */
public class HTMLStyleGetContext extends HTMLStylePage
{
   public ResultObject render(Hashtable args, RequestObject request)
   {
      String key = (String)args.get("_portalObject");
      // A missing key or stored object leaves the name empty, so the page still renders.
      PELeaf part = (key == null) ? null : (PELeaf)dataObjectStore.get(key);
      String name = (part == null) ? "" : part.getName();
      StringBuffer body = new StringBuffer("<p>" + escape(MessageFormat.format(ClassicVPM1Language.getWidgetsString("HTMLStyleGetContext.Part"), new Object[] {name})) + "</p>");
      PAResult result = (PAResult)args.get("_portalResult");
      if (result != null && result.getError() != 0)
         body.append("<p><b>" + escape(String.valueOf(result.getShortMessage())) + "</b></p>");
      PACommandsIF commands = (PACommandsIF)args.get("_portalCommandsOnObject");
      if (commands != null) {
         body.append("<p>" + escape(MessageFormat.format(ClassicVPM1Language.getWidgetsString("HTMLStyleGetContext.Contexts"), new Object[] {name})) + "</p>");
         PACommandIF[] command = commands.getCommands();
         for (int i = 0; i < command.length; i++) {
            body.append("<form action=\"" + handlerURL("GetContext") + "\">" + hidden("_portalObject", key));
            // The hidden attributes are read through the PACommand class, not the interface; each
            // becomes a hidden field, so the handler receives them back when the button is
            // pressed.
            Hashtable hiddenAtts = ((PACommand)command[i]).getHiddenAttributes();
            for (Enumeration names = hiddenAtts.keys(); names.hasMoreElements();) {
               String hiddenName = (String)names.nextElement();
               body.append(hidden(hiddenName, hiddenAtts.get(hiddenName)));
            }
            body.append(submit("_portalButton", command[i].getAlias()) + "</form>");
         }
      }
      return new ResultObject(page(ClassicVPM1Language.getWidgetsString("HTMLStyleGetContext.Title"), body.toString()));
   }
}
