// Part of the VPM1 server replacement: OpenFilterGraph, the PSN filter (its definition, defaults, and the structure it filters).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * "_Command" GetDef2: the filter definition (psnfilter_definition.xml), its NLS map (psnfilter_nls.properties), the
 * defaults (the file of -Dvpm1.psnfilter.defaults, by default vpm1psnfilterdefaults.xml in the temporary folder, once
 * saved, else psnfilter_defaults.xml), whether the part of "_VpmUuid" (in a graph "_GraphID", the graph's product) has
 * configuration handlers, and the custom filters applied last on the graph "_GraphID". SaveDfs: writes "_DfsStr" into
 * the defaults file. Open: the expand answer (the stream "_Stream") of the structure below the occurrence "_VpmUuid" +
 * "_Clinks", filtered by the "_FilterSettings".
 * <p>
 * A link is kept when it is valid in one of the configurations given (its configuration handler is that one or none,
 * and its units in psnfilter_effectivity.csv, if any, meet the ranges given). A part passes when it passes the
 * attribute queries (their and/or; the predefined queries are the "query" attributes of the definition, $1...
 * their values; a custom query is its VPM form, else its own lines), the volume (its box in psnfilter_boxes.csv meets
 * the volume, or lies inside it; the space map algorithm widens the volume by the clearance; a part without box passes
 * unless excluded) and the selected custom filters (the "query" attributes of the definition's filters). A node stays
 * when it passes or leads to one that does, down to the expand level. The nodes selected are those the queries find
 * (in the highlight mode the queries remove nothing), or for a search the occurrences of the parts searched.
 */
public class OpenFilterGraphCommand implements VPM1Command
{
   private Hashtable _graphFilters = new Hashtable();   // graph id -> Vector of the definition's Filter elements applied last
   private Hashtable _graphParts = new Hashtable();     // graph id -> COID of the part filtered into it (the graph's product)
   private Hashtable _occurrences = new Hashtable();    // graph id -> Hashtable of the link ids path of an occurrence filtered -> its Filter

   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String command = (String)inputs.get("_Command");
      Hashtable answer = new Hashtable();
      answer.put("_Status", "");
      if ("GetDef2".equals(command))
         getDefinition(server, inputs, answer);
      else if ("SaveDfs".equals(command))
         saveDefaults(inputs, answer);
      else if ("Open".equals(command))
         answer.put("_Stream", open(server, inputs));
      else
         answer.put("_Status", "Unknown OpenFilterGraph command " + command);
      return new PAResult(0, null, (String)inputs.get("_commandKey")).add(new PAAttribute("_FilterGraph", answer));
   }

   private static File defaultsFile()
   {
      return new File(System.getProperty("vpm1.psnfilter.defaults", new File(System.getProperty("java.io.tmpdir"), "vpm1psnfilterdefaults.xml").getPath()));
   }

   private void getDefinition(VPM1Server server, Hashtable inputs, Hashtable answer)
   {
      String[] part = server.getPart(VPM1Server.coidOf((String)inputs.get("_VpmUuid")));
      if (part == null) {
         answer.put("_Status", "No object of uuid " + inputs.get("_VpmUuid") + " in the database");
         return;
      }
      File defaults = defaultsFile();
      answer.put("_DefPath", "vpm1data/psnfilter_definition.xml");
      answer.put("_DefStr", server.readText("psnfilter_definition.xml"));
      answer.put("_DefNLSStr", server.readText("psnfilter_nls.properties"));
      answer.put("_SaveDfs", "1");
      answer.put("_DfsPath", defaults.getPath());
      try {
         answer.put("_DfsStr", defaults.exists() ? new String(Files.readAllBytes(defaults.toPath()), "UTF-8") : server.readText("psnfilter_defaults.xml"));
      } catch (IOException e) {
         answer.put("_Status", "Cannot read the defaults " + defaults.getPath());
      }
      String[] product = _graphParts.containsKey(inputs.get("_GraphID")) ? server.getPart((String)_graphParts.get(inputs.get("_GraphID"))) : part;
      answer.put("_Cfgable", product[7].trim().length() > 0 ? "1" : "0");
      StringBuffer filters = new StringBuffer();
      Vector applied = (Vector)_graphFilters.get(inputs.get("_GraphID"));
      for (int i = 0; applied != null && i < applied.size(); i++) {
         Element f = (Element)applied.elementAt(i);
         filters.append("<VPMFilter name=\"").append(escape(f.getAttribute("id"))).append("\" class=\"").append(escape(f.getAttribute("class")))
                .append("\" lib=\"").append(escape(f.getAttribute("lib"))).append("\"/>");
      }
      answer.put("_VPMFilters", filters.length() == 0 ? "" : "<VPMFilters>" + filters + "</VPMFilters>");
      answer.put("_ExpandStepper", "0");
   }

   private static void saveDefaults(Hashtable inputs, Hashtable answer)
   {
      File defaults = defaultsFile();
      if (!defaults.getPath().equals(inputs.get("_DfsPath"))) {
         answer.put("_Status", "The defaults are not saved into " + inputs.get("_DfsPath"));
         return;
      }
      try {
         Writer out = new OutputStreamWriter(new FileOutputStream(defaults), "UTF-8");
         out.write((String)inputs.get("_DfsStr"));
         out.close();
      } catch (IOException e) {
         answer.put("_Status", "Cannot write the defaults " + defaults.getPath());
      }
   }

   // --- Open

   private static Element parse(String xml) throws Exception
   {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
   }

   private static Element first(Element e, String tag)
   {
      NodeList nl = (e == null) ? null : e.getElementsByTagName(tag);
      return (nl == null || nl.getLength() == 0) ? null : (Element)nl.item(0);
   }

   private static Vector<Element> all(Element e, String tag)
   {
      Vector<Element> elements = new Vector<Element>();
      NodeList nl = (e == null) ? null : e.getElementsByTagName(tag);
      for (int i = 0; nl != null && i < nl.getLength(); i++)
         elements.addElement((Element)nl.item(i));
      return elements;
   }

   /** The element of the definition of that tag and id */
   private static Element byId(Element definition, String tag, String id)
   {
      for (Element e : all(definition, tag))
         if (e.getAttribute("id").equals(id))
            return e;
      throw new IllegalArgumentException("No " + tag + " " + id + " in the filter definition");
   }

   /** A query of lines separated by | with $1... the values */
   private static VPM1Query query(VPM1Server server, String lines, String[] values)
   {
      for (int i = values.length; i > 0; i--)
         lines = lines.replace("$" + i, values[i - 1]);
      return query(server, lines.split("\\|"));
   }

   /** A query of the query dialog: its option lines NAME=VALUE are read as the terms %USER;NAME;=;VALUE;; joined by AND */
   private static VPM1Query query(VPM1Server server, String[] lines)
   {
      Vector<String> stream = new Vector<String>();
      for (int i = 0; i < lines.length; i++)
         if (i > 0 && lines[i].indexOf(';') < 0 && lines[i].indexOf('=') > 0) {
            stream.addElement("%USER;" + lines[i].replace("=", ";=;") + ";;");
            stream.addElement("AND");
         }
         else
            stream.addElement(lines[i]);
      return new VPM1Query(server.getDictionary(), stream.toArray(new String[0]));
   }

   /** The settings of one Open */
   private static class Filter
   {
      Vector<VPM1Query> queries = new Vector<VPM1Query>();
      boolean           or = false, highlight = false;
      double[]          volume = null;   // xmin ymin zmin xmax ymax zmax
      boolean           inside = false, excludeWithoutBox = false;
      Vector<String[]>  configs = null;   // configuration handler, ranges
      Vector<VPM1Query> customs = new Vector<VPM1Query>();
      Vector<Element>   applied = new Vector<Element>();
      int               depth = Integer.MAX_VALUE;
      Vector<String>    searched = null;   // COIDs of the parts searched
      Hashtable         boxes = new Hashtable();   // COID -> box
      Vector<String[]>  effectivities;
   }

   private static Filter filterOf(VPM1Server server, Element settings) throws Exception
   {
      Filter f = new Filter();
      Element definition = parse(server.readText("psnfilter_definition.xml"));

      Element attributes = first(settings, "AttributeFilter");
      if (attributes != null) {
         f.or = "or".equals(attributes.getAttribute("operator"));
         f.highlight = "highlight".equals(attributes.getAttribute("mode"));
      }
      for (Element item : all(attributes, "QueryItem")) {
         if ("predefined".equals(item.getAttribute("type"))) {
            String[] values = item.hasAttribute("values") ? item.getAttribute("values").split(";", -1) : new String[0];
            f.queries.addElement(query(server, byId(definition, "PredefQuery", item.getAttribute("id")).getAttribute("query"), values));
         }
         else {
            Element body = (first(item, "Body2") != null) ? first(item, "Body2") : first(item, "Body1");
            if (body != null)
               f.queries.addElement(query(server, body.getTextContent().split(body.getTagName().equals("Body2") ? "#endl#" : "\n")));
         }
      }

      Element volume = first(first(settings, "VolumeFilter"), "Volume");
      if (volume != null) {
         String[] min = volume.getAttribute("min").split(";");
         String[] max = volume.getAttribute("max").split(";");
         f.volume = new double[6];
         for (int i = 0; i < 3; i++) {
            f.volume[i] = Double.parseDouble(min[i]);
            f.volume[i + 3] = Double.parseDouble(max[i]);
         }
         if ("spacemap".equals(volume.getAttribute("algorithm")) && volume.getAttribute("clearance").length() > 0) {
            double clearance = Double.parseDouble(volume.getAttribute("clearance"));
            for (int i = 0; i < 3; i++) {
               f.volume[i] -= clearance;
               f.volume[i + 3] += clearance;
            }
         }
         f.inside = "inside".equals(volume.getAttribute("mode"));
         f.excludeWithoutBox = "1".equals(volume.getAttribute("exclude_if_no_bbox"));
      }

      Vector<Element> configs = all(first(settings, "ConfigFilter"), "ConfigItem");
      if (!configs.isEmpty()) {
         f.configs = new Vector<String[]>();
         for (Element c : configs)
            f.configs.addElement(new String[] {c.getAttribute("id"), c.getAttribute("ranges")});
      }

      for (Element group : all(first(settings, "CustomFilter"), "FilterGroupItem"))
         if (group.getAttribute("selected").length() > 0) {
            Element filter = byId(byId(definition, "FilterGroup", group.getAttribute("id")), "Filter", group.getAttribute("selected"));
            f.customs.addElement(query(server, filter.getAttribute("query"), new String[0]));
            f.applied.addElement(filter);
         }

      Element operation = first(settings, "Operation");
      Element search = first(operation, "Search");
      Element expand = first(operation, "Expand");
      if (search != null && "true".equals(search.getAttribute("selected"))) {
         f.searched = new Vector<String>();
         for (Element p : all(search, "Part"))
            f.searched.addElement(VPM1Server.coidOf(p.getAttribute("uuid")));
      }
      else if (expand != null && !"all".equals(expand.getAttribute("value")))
         f.depth = Integer.parseInt(expand.getAttribute("value"));
      return f;
   }

   /** Whether the ranges "from-to,unit,..." of a and b share a unit (empty ranges: every unit) */
   private static boolean meet(String a, String b)
   {
      if (a.trim().length() == 0 || b.trim().length() == 0)
         return true;
      for (String ra : a.split(","))
         for (String rb : b.split(",")) {
            long[] x = range(ra), y = range(rb);
            if (x[0] <= y[1] && y[0] <= x[1])
               return true;
         }
      return false;
   }

   private static long[] range(String r)
   {
      String[] ends = r.trim().split("-");
      return new long[] {Long.parseLong(ends[0].trim()), Long.parseLong(ends[ends.length - 1].trim())};
   }

   private static boolean linkValid(Filter f, String[] link, Vector<String[]> effectivities)
   {
      if (f.configs == null)
         return true;
      for (String[] config : f.configs) {
         if (link[3].trim().length() > 0 && !link[3].trim().equals(config[0]))
            continue;
         boolean valid = true;
         for (String[] e : effectivities)
            if (e[0].equals(link[2]) && e[1].equals(config[0]))
               valid = meet(e[2], config[1]);
         if (valid)
            return true;
      }
      return false;
   }

   private static boolean matches(Filter f, String[] part)
   {
      if (f.queries.isEmpty())
         return false;
      for (VPM1Query q : f.queries)
         if (q.matches(part) == f.or)
            return f.or;
      return !f.or;
   }

   private static boolean passes(Filter f, String[] part, Hashtable boxes)
   {
      if (!f.highlight && !f.queries.isEmpty() && !matches(f, part))
         return false;
      for (VPM1Query q : f.customs)
         if (!q.matches(part))
            return false;
      if (f.volume == null)
         return true;
      String[] box = (String[])boxes.get(part[1]);
      if (box == null)
         return !f.excludeWithoutBox;
      for (int i = 0; i < 3; i++) {
         double min = Double.parseDouble(box[1 + i]), max = Double.parseDouble(box[4 + i]);
         if (f.inside ? (min < f.volume[i] || max > f.volume[i + 3]) : (max < f.volume[i] || min > f.volume[i + 3]))
            return false;
      }
      return true;
   }

   /** The expand answer of the occurrence (its part, its uuid), its kept nodes written into xml; whether it is kept */
   private boolean node(VPM1Server server, Filter f, Vector<String[]> links, String[] part, String uuid, int depth, String path, StringBuffer xml)
   {
      StringBuffer children = new StringBuffer();
      boolean below = false, read = depth < f.depth;
      for (int i = 0; read && i < links.size(); i++) {
         String[] link = links.elementAt(i);
         if (link[0].equals(part[1]) && path.indexOf(link[2]) < 0 && linkValid(f, link, f.effectivities)) {
            String[] child = server.getPart(link[1]);
            below |= node(server, f, links, child, server.uuidOf(child) + link[2], depth + 1, path + link[2], children);
         }
      }
      boolean select = (f.searched != null) ? f.searched.contains(part[1]) : matches(f, part);
      if (depth > 0 && !below && !passes(f, part, f.boxes))
         return false;
      xml.append("<Node uuid=\"").append(escape(uuid)).append("\" type=\"").append(escape(part[2])).append("\" name=\"").append(escape(part[3]))
         .append("\" expanded=\"").append(read ? 1 : 0).append("\" select=\"").append(select && depth > 0 ? 1 : 0).append("\">");
      for (int i = 3; i < 7; i++)
         xml.append("<Value>").append(escape(part[i].trim())).append("</Value>");
      xml.append(children).append("</Node>");
      return true;
   }

   /** Whether the structure of a graph (its links) shows a link below the occurrence of a path of link ids: the filter of
       the nearest occurrence filtered on the path keeps it, or none is */
   boolean keeps(VPM1Server server, String graphId, Vector<String[]> links, String path, String[] link)
   {
      Hashtable filtered = (Hashtable)_occurrences.get(graphId);
      for (int at = path.length(); filtered != null && at >= 0; at -= 16) {
         Filter f = (Filter)filtered.get(path.substring(0, at));
         int depth = (path.length() - at) / 16;
         if (f != null)
            return depth < f.depth && linkValid(f, link, f.effectivities) && node(server, f, links, server.getPart(link[1]), "", depth + 1, path + link[2], new StringBuffer());
      }
      return true;
   }

   /** The expand answer of an occurrence filtered, in the structure of its graph (the graph's log applied); a graph not
       open for modifications is opened for the part */
   private String open(VPM1Server server, Hashtable inputs)
   {
      String vpmUuid = (String)inputs.get("_VpmUuid");
      String graphId = (String)inputs.get("_GraphID");
      Vector<String[]> links = server.getModifications().links(server, graphId);
      String[] part = server.getPart(VPM1Server.coidOf(vpmUuid));
      String uuid = (part == null) ? vpmUuid : server.uuidOf(part);
      String clinks = (String)inputs.get("_Clinks");
      for (int c = 0; part != null && c + 16 <= clinks.length(); c += 16) {
         String[] child = null;
         for (String[] link : links)
            if (link[0].equals(part[1]) && link[2].equals(clinks.substring(c, c + 16)))
               child = server.getPart(link[1]);
         part = child;
         uuid = (part == null) ? "" : server.uuidOf(part) + clinks.substring(c, c + 16);
      }
      if (part == null)
         return answer(1, "No object of uuid " + vpmUuid + clinks + " in the database", "");
      try {
         Filter f = filterOf(server, parse((String)inputs.get("_FilterSettings")));
         for (String[] box : server.read("psnfilter_boxes.csv"))
            f.boxes.put(box[0], box);
         f.effectivities = server.read("psnfilter_effectivity.csv");
         StringBuffer xml = new StringBuffer();
         node(server, f, links, part, uuid, 0, "", xml);
         _graphFilters.put(graphId, f.applied);
         _graphParts.putIfAbsent(graphId, VPM1Server.coidOf(vpmUuid));   // a node filtered again keeps the product
         if (!server.getModifications().isOpen(graphId))
            server.getModifications().open(graphId, VPM1Server.coidOf(vpmUuid), null);
         Hashtable filtered = (Hashtable)_occurrences.computeIfAbsent(graphId, k -> new Hashtable());
         filtered.keySet().removeIf(p -> ((String)p).startsWith(clinks));   // the occurrences below are filtered again with it
         filtered.put(clinks, f);
         return answer(0, "", xml.toString());
      } catch (Exception e) {
         return answer(1, "Wrong filter settings: " + e.getMessage(), "");
      }
   }

   private static String answer(int ier, String message, String nodes)
   {
      return "<Expand ier=\"" + ier + "\" msg=\"" + escape(message) + "\" driver=\"Classic VPM1\">" + nodes + "</Expand>";
   }

   private static String escape(String text)
   {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }
}
