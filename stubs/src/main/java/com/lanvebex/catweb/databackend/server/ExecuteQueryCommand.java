// Part of the VPM1 server replacement: the query command ExecuteQueryTag (_QueryStream, _Range, and _Roots to query below those objects; _MultiObjectResult in MultiObjectAnswer).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class ExecuteQueryCommand implements VPM1Command
{
   /** The matching parts, or with _Roots the matching occurrences below the roots with the path of link ids to them */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      VPM1Query query;
      try {
         query = new VPM1Query(server.getDictionary(), (String[])((PAList)inputs.get("_QueryStream")).getValues());
      } catch (IllegalArgumentException e) {
         return new PAResult(-1, e.getMessage(), null);
      }
      if ("True".equals(inputs.get("_MultiObjectResult")))
         return MultiObjectAnswer.answer(server, query, inputs);
      PAList roots = (PAList)inputs.get("_Roots");
      Vector<String[]> lines = new Vector<String[]>();
      if (roots == null) {
         for (String[] part : server.getParts())
            if (query.matches(part))
               lines.addElement(line(server, part, "", null));
         for (String[] object : server.getPeopleAndOrg())
            if (query.matches(object))
               lines.addElement(line(server, object, "", null));
      }
      else
         for (String root : (String[])roots.getValues())
            below(server, query, root.length() < 50 ? "" : root.substring(34, 50), "", lines);

      String[] range = (String[])((PAList)inputs.get("_Range")).getValues();
      int from = Integer.parseInt(range[0]);
      int to = Integer.parseInt(range[1]);
      Vector<String[]> shown = new Vector<String[]>(lines.subList(Math.min(from - 1, lines.size()), (to < 0) ? lines.size() : Math.min(to, lines.size())));

      Hashtable instance = new Hashtable();
      instance.put("_NbRecordsInDB", String.valueOf(lines.size()));
      instance.put("_QueryLines", VPM1Query.toXml(titles(roots != null), shown));
      return new PAResult(0, null, null).add(new PAAttribute("_QueryInstance", instance));
   }

   /** The occurrences below the part of that COID that match, depth first */
   private void below(VPM1Server server, VPM1Query query, String coid, String path, Vector<String[]> lines)
   {
      for (String[] link : server.getLinks())
         if (link[0].equals(coid) && path.indexOf(link[2]) < 0) {
            String[] part = server.getPart(link[1]);
            if (query.matches(part))
               lines.addElement(line(server, part, link[2], path + link[2]));
            below(server, query, link[1], path + link[2], lines);
         }
   }

   /** The columns: uuid, name, the attributes, and the path of link ids from the root when asked */
   static String[] titles(boolean withPath)
   {
      Vector titles = new Vector();
      titles.addElement("UUID");
      titles.addElement("NAME");
      titles.addAll(Arrays.asList(VPM1Server.ATTRIBUTES));
      if (withPath)
         titles.addElement("PATH");
      return (String[])titles.toArray(new String[0]);
   }

   /** The line of an occurrence (a part when the link id is empty); with its path when not null */
   static String[] line(VPM1Server server, String[] part, String linkId, String path)
   {
      Vector line = new Vector();
      line.addElement(server.uuidOf(part) + linkId);
      line.addElement(part[3]);
      for (int i = 0; i < VPM1Server.ATTRIBUTES.length; i++)
         line.addElement(part[3 + i].trim());
      if (path != null)
         line.addElement(path);
      return (String[])line.toArray(new String[0]);
   }
}
