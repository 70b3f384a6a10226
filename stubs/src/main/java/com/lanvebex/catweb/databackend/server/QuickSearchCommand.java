// Part of the VPM1 server replacement: QuickSearch, the objects whose name holds the search string.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class QuickSearchCommand implements VPM1Command
{
   /** _searchResult: a line "name;type;revision;description;uuid" per object found, by name; _searchStatus: why none */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String string = (String)inputs.get("_searchString");
      Vector found = new Vector();
      for (String[] part : server.getParts()) {
         if (part[3].toUpperCase().indexOf(string.toUpperCase()) >= 0)
            found.addElement(part[3] + ";" + part[2] + ";" + part[4] + ";" + part[5] + ";" + server.uuidOf(part) + "\n");
      }
      Collections.sort(found);
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < found.size(); i++)
         result.append(found.elementAt(i));
      Hashtable answer = new Hashtable();
      answer.put("_searchStatus", found.isEmpty() ? "No object name holds \"" + string + "\"" : "");
      answer.put("_searchResult", result.toString());
      return new PAResult(0, null, null).add(new PAAttribute("_QuickSearch", answer));
   }
}
