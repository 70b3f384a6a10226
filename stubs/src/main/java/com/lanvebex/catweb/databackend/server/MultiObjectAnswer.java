// Part of the VPM1 server replacement: the multi-object answer of ExecuteQueryTag (_MultiObjectResult): part, object and father tables, ordered by _OrderBy; with _FeatQuery the features of an object.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

public class MultiObjectAnswer
{
   /** The uuid of no object: its type is blank, the client finds nothing for it */
   private static final String NO_OBJECT = String.format("%66s", "");

   /**
    * The tables [part, object, father], line i of each for the same hit. A part found gives one line per father
    * (the part and its father), another object one line per part it is linked under (the part and the object);
    * an empty line where there is none, and "" for a table without any object. With _FeatQuery (a uuid) the hits
    * are the objects other than parts linked below that object, matched by the query on any type: only the object
    * table is given.
    */
   static PAResult answer(VPM1Server server, VPM1Query query, Hashtable inputs)
   {
      String[] stream = (String[])((PAList)inputs.get("_QueryStream")).getValues();
      String env = stream[0].substring(13).split("\\.")[0];
      String feature = (String)inputs.get("_FeatQuery");
      Vector<String[]> hits = new Vector<String[]>();
      if (feature == null) {
         for (String[] part : server.getParts())
            if (query.matches(part))
               hits.addElement(part);
      }
      else {
         String[] anyType = (String[])stream.clone();
         anyType[0] = "#CDMA.CATCON." + env;
         VPM1Query features = new VPM1Query(server.getDictionary(), anyType);
         for (String coid : related(server, feature.substring(34, 50), false)) {
            String[] object = server.getPart(coid);
            if (!"PART_LIST".equals(object[2]) && features.matches(object))
               hits.addElement(object);
         }
      }
      String[] range = (String[])((PAList)inputs.get("_Range")).getValues();
      int from = Math.min(Integer.parseInt(range[0]) - 1, hits.size());
      int to = Integer.parseInt(range[1]) < 0 ? hits.size() : Math.min(Integer.parseInt(range[1]), hits.size());

      Vector<String[]> parts = new Vector<String[]>();
      Vector<String[]> objects = new Vector<String[]>();
      Vector<String[]> fathers = new Vector<String[]>();
      for (String[] hit : hits.subList(from, Math.max(from, to))) {
         Vector<String> linked = (feature == null) ? related(server, hit[1], true) : new Vector<String>();
         if (linked.isEmpty())
            linked.addElement(null);
         for (String coid : linked) {
            String[] father = (coid == null) ? null : server.getPart(coid);
            boolean part = "PART_LIST".equals(hit[2]);
            parts.addElement(part ? hit : father);
            objects.addElement(part ? null : hit);
            fathers.addElement(part ? father : null);
         }
      }
      VPM1Dictionary dictionary = server.getDictionary();
      String objectType = hits.isEmpty() ? "PART_LIST" : hits.firstElement()[2];
      if (inputs.get("_OrderBy") != null)
         order(dictionary, env, objectType, Integer.parseInt((String)inputs.get("_OrderBy")), parts, objects, fathers);
      String[] tables = {table(server, env, "PART_LIST", dictionary.getAlias(env, "PART_LIST"), parts),
                         table(server, env, objectType, dictionary.getAlias(env, objectType), objects),
                         table(server, env, "PART_LIST", "FATHER", fathers)};
      Hashtable instance = new Hashtable();
      instance.put("_NbRecordsInDB", String.valueOf(hits.size()));
      instance.put("_QueryLines", new PAList(10, tables));
      return new PAResult(0, null, null).add(new PAAttribute("_QueryInstance", instance));
   }

   /** The lines in the order of a column (from 1; descending when negative): the part table's columns, then the
       object table's */
   private static void order(final VPM1Dictionary dictionary, String env, String objectType, final int column,
                             Vector<String[]> parts, Vector<String[]> objects, Vector<String[]> fathers)
   {
      Vector partColumns = dictionary.getQueryAttributes(env, "PART_LIST");
      boolean ofPart = Math.abs(column) <= partColumns.size();
      final Vector<String[]> sorted = ofPart ? parts : objects;
      final String attribute = (String)(ofPart ? partColumns : dictionary.getQueryAttributes(env, objectType))
         .elementAt(Math.abs(column) - 1 - (ofPart ? 0 : partColumns.size()));
      Integer[] lines = new Integer[sorted.size()];
      for (int i = 0; i < lines.length; i++)
         lines[i] = i;
      Arrays.sort(lines, new Comparator<Integer>() {
         public int compare(Integer a, Integer b) {
            return Integer.signum(column) * value(a).compareTo(value(b));
         }
         private String value(int line) {
            return (sorted.elementAt(line) == null) ? "" : dictionary.getValue(sorted.elementAt(line), attribute);
         }
      });
      for (Vector<String[]> table : Arrays.asList(parts, objects, fathers)) {
         Vector<String[]> before = new Vector<String[]>(table);
         for (int i = 0; i < lines.length; i++)
            table.setElementAt(before.elementAt(lines[i]), i);
      }
   }

   /** The COIDs of the fathers, or of the children, of the object of that COID: each once, in link order */
   private static Vector<String> related(VPM1Server server, String coid, boolean fathers)
   {
      Vector<String> related = new Vector<String>();
      for (String[] link : server.getLinks())
         if (link[fathers ? 1 : 0].equals(coid) && !related.contains(link[fathers ? 0 : 1]))
            related.addElement(link[fathers ? 0 : 1]);
      return related;
   }

   /** The lines of objects of the type: the values of its query attributes and the uuid (an empty line for none);
       the titles are the attributes' aliases and the table's title; "" when no line holds an object */
   private static String table(VPM1Server server, String env, String type, String title, Vector<String[]> objects)
   {
      boolean any = false;
      for (String[] o : objects)
         any = any || o != null;
      if (!any)
         return "";
      VPM1Dictionary dictionary = server.getDictionary();
      Vector names = dictionary.getQueryAttributes(env, type);
      Vector<String> titles = new Vector<String>();
      for (PEAttribute a : server.getType(type).getAttributes(env))
         if (a.getQueryVisibility() > 0)
            titles.addElement(a.getAlias());
      titles.addElement(title);
      Vector<String[]> lines = new Vector<String[]>();
      for (String[] o : objects) {
         String[] line = new String[names.size() + 1];
         for (int i = 0; i < names.size(); i++)
            line[i] = (o == null) ? "" : dictionary.getValue(o, (String)names.elementAt(i));
         line[names.size()] = (o == null) ? NO_OBJECT : server.uuidOf(o);
         lines.addElement(line);
      }
      return VPM1Query.toXml((String[])titles.toArray(new String[0]), lines);
   }
}
