// Part of the VPM1 server replacement: the command MoreQueryTag: a part (_ObjUuid) and its representations, one table per object type.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;
import java.util.Vector;

public class MoreQueryCommand implements VPM1Command
{
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String uuid = (String)inputs.get("_ObjUuid");
      String[] part = (uuid == null || uuid.length() < 50) ? null : server.getPart(uuid.substring(34, 50));
      if (part == null)
         return new PAResult(-1, "No object " + uuid, null);

      Vector types = new Vector();                 // the types of the representations, in link order
      Hashtable reps = new Hashtable();            // type -> Vector of lines
      for (String[] link : server.getLinks()) {
         String[] rep = server.getPart(link[1]);
         if (link[0].equals(part[1]) && !"PART_LIST".equals(rep[2])) {
            if (!types.contains(rep[2])) {
               types.addElement(rep[2]);
               reps.put(rep[2], new Vector<String[]>());
            }
            ((Vector)reps.get(rep[2])).addElement(ExecuteQueryCommand.line(server, rep, "", null));
         }
      }
      Vector<String[]> partLines = new Vector<String[]>();
      partLines.addElement(ExecuteQueryCommand.line(server, part, "", null));
      String[] tables = new String[types.size() + 1];
      tables[0] = VPM1Query.toXml(ExecuteQueryCommand.titles(false), partLines);
      String[] names = new String[types.size()];
      String[] aliases = new String[types.size()];
      String[] counts = new String[types.size()];
      for (int i = 0; i < types.size(); i++) {
         names[i] = (String)types.elementAt(i);
         aliases[i] = server.getDictionary().getAlias(part[0], names[i]);
         counts[i] = String.valueOf(((Vector)reps.get(names[i])).size());
         tables[i + 1] = VPM1Query.toXml(ExecuteQueryCommand.titles(false), (Vector<String[]>)reps.get(names[i]));
      }
      Hashtable more = new Hashtable();
      more.put("_ReturnCode", new Integer(0));
      more.put("_MoreQueryList", new PAList(10, tables));
      more.put("_NbObjects", String.valueOf(types.size()));
      more.put("_NbRepByTable", new PAList(10, counts));
      more.put("_ObjectNames", new PAList(10, names));
      more.put("_ObjectAlias", new PAList(10, aliases));
      return new PAResult(0, null, null).add(new PAAttribute("_MoreResult", more));
   }
}
