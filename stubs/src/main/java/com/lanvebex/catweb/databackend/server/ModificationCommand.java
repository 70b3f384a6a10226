// Part of the VPM1 server replacement: the PSNs open on the server, the modifications logged on each (paste, CutLink, ReplaceFromClipboard) and CommitModifications.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;
import java.util.Vector;

public class ModificationCommand implements VPM1Command
{
   private int       _lastGraph = 0;
   private Hashtable _graphs    = new Hashtable();   // graph id -> Vector of {root COID, configuration handler}, one per PSN
   private Hashtable _logs      = new Hashtable();   // graph id -> Vector of {"Paste", link id, father COID, child COID},
                                                     // {"Cut", link id} and {"Replace", link id, child COID}

   /** Opens the PSN of a root part under a configuration handler (null: every link) in a graph, with its log kept while
       the graph is open; a new graph id if none is given */
   public String open(String graphId, String root, String ch)
   {
      String id = (graphId == null) ? Integer.toString(++_lastGraph) : graphId;
      if (!_graphs.containsKey(id)) {
         _graphs.put(id, new Vector());
         _logs.put(id, new Vector());
      }
      ((Vector)_graphs.get(id)).addElement(new String[] {root, ch});
      return id;
   }

   /** Whether a graph is open here */
   public boolean isOpen(String graphId)
   {
      return _graphs.containsKey(graphId);
   }

   /** The links of the server with the log of a graph applied (none for a graph not open here) */
   public Vector links(VPM1Server server, String graphId)
   {
      return new Links(server, isOpen(graphId) ? (Vector)_logs.get(graphId) : new Vector());
   }

   /** Whether the log of a graph open here holds modifications not committed */
   public boolean isModified(String graphId)
   {
      return graphId != null && _logs.get(graphId) != null && !((Vector)_logs.get(graphId)).isEmpty();
   }

   /** Closes the PSN of a root part in a graph; the graph is dropped with its last PSN */
   public void close(String graphId, String root)
   {
      Vector psns = (graphId == null) ? null : (Vector)_graphs.get(graphId);
      for (int i = 0; psns != null && i < psns.size(); i++)
         if (((String[])psns.elementAt(i))[0].equals(root)) {
            psns.removeElementAt(i);
            break;
         }
      if (psns != null && psns.isEmpty()) {
         _graphs.remove(graphId);
         _logs.remove(graphId);
      }
   }

   /** Logs a paste (UpdateGraph with _insertLog): the part of _VpmUuid under the part that the link ids _clink lead to
       from the root of the PSN _graphId, one link for each id; null, or the error. A PSN not opened here logs nothing. */
   public String paste(VPM1Server server, Hashtable inputs, String[] ids)
   {
      Vector log = (Vector)_logs.get(inputs.get("_graphId"));
      if (log == null)
         return null;
      Links links = new Links(server, log);
      String father = psn(inputs.get("_graphId"), "", null, links)[0];
      if (inputs.get("_clink") instanceof PAList) {
         String[] path = (String[])((PAList)inputs.get("_clink")).getValues();
         String[] link = links.link(path[path.length - 1]);
         if (link == null)
            return "No link of id " + path[path.length - 1] + " in the PSN";
         father = link[1];
      }
      String child = VPM1Server.coidOf((String)inputs.get("_VpmUuid"));
      String refusal = links.refuses(child, father);
      if (refusal != null)
         return refusal;
      for (int i = 0; i < ids.length; i++)
         log.addElement(new String[] {"Paste", ids[i], father, child});
      return null;
   }

   /** CutLink (the link of _VpmUuid), ReplaceFromClipboard (its part by the first object of _Clipboard) and
       CommitModifications (the log applied to the links) on the PSN _GraphId. The answer: the structure below the root
       (below the configuration node for a command on it) with the log applied, its links not committed selected */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String graphId = (String)inputs.get("_GraphId");
      Vector log = (Vector)_logs.get((graphId == null) ? "" : graphId);
      if (log == null)
         return new PAResult(1, "No PSN of graph id " + graphId + " is open on the server", null);
      String command = (String)inputs.get("_commandKey");
      String uuid = (String)inputs.get("_VpmUuid");
      Links links = new Links(server, log);
      String[] link = links.link((uuid.length() > 66) ? uuid.substring(66) : "");
      String[] graph = psn(graphId, uuid, link, links);
      if (link == null && !command.equals("CommitModifications"))
         return new PAResult(1, "No link of uuid " + uuid + " in the PSN", null);
      if (command.equals("CutLink"))
         log.addElement(new String[] {"Cut", link[2]});
      if (command.equals("ReplaceFromClipboard")) {
         String[] clipboard = (String[])inputs.get("_Clipboard");
         String child = (clipboard == null || clipboard.length == 0) ? "" : VPM1Server.coidOf(clipboard[0]);
         if (server.getPart(child) == null)
            return new PAResult(1, "The clipboard holds no object of the database", null);
         String refusal = links.refuses(child, link[0]);
         if (refusal != null)
            return new PAResult(1, refusal, null);
         log.addElement(new String[] {"Replace", link[2], child});
      }
      links = new Links(server, log);
      if (command.equals("CommitModifications")) {
         server.getLinks().clear();
         server.getLinks().addAll(links);
         log.clear();
         links = new Links(server, log);
      }
      Vector rows = new Vector();
      if (uuid.startsWith("NONE%"))
         rows.addElement(links.row(1, server.getPart(graph[0]), ""));
      links.rows(graphId, graph, graph[0], "", rows.size() + 1, rows);
      Hashtable context = new Hashtable();
      context.put("_GraphId", graphId);
      context.put("_ExpandedDependencies", new PAList(10, (String[])rows.toArray(new String[0])));
      return new PAResult(0, null, null).add(new PAAttribute("_ExpandDependenciesInstance", context));
   }

   /** The PSN of a graph whose root holds the father of the link of a uuid, or its object (a configuration node's uuid
       names its root), else its first */
   private String[] psn(Object graphId, String uuid, String[] link, Links links)
   {
      Vector psns = (Vector)_graphs.get(graphId);
      String part = (link == null) ? VPM1Server.coidOf(uuid) : link[0];
      for (int i = 0; i < psns.size(); i++) {
         String root = ((String[])psns.elementAt(i))[0];
         if (uuid.startsWith("NONE%") ? uuid.indexOf(root) > 0 : links.holds(root, part))
            return (String[])psns.elementAt(i);
      }
      return (String[])psns.firstElement();
   }

   /** The links of the server with a log applied; the ids of the links the log adds or changes, and the parts it cuts a
       link of, are not committed */
   private static class Links extends Vector
   {
      private VPM1Server _server;
      private Vector     _changed = new Vector();   // link ids
      private Vector     _cutFrom = new Vector();   // part COIDs

      Links(VPM1Server server, Vector log)
      {
         super(server.getLinks());
         _server = server;
         for (int i = 0; i < log.size(); i++) {
            String[] entry = (String[])log.elementAt(i);
            String[] link = link(entry[1]);   // null for a paste, or for a link committed away from another PSN
            if (entry[0].equals("Paste"))
               addElement(new String[] {entry[2], entry[3], entry[1], ""});
            else if (link == null)
               continue;
            else if (entry[0].equals("Replace"))
               setElementAt(new String[] {link[0], entry[2], link[2], link[3]}, indexOf(link));
            else
               removeElement(link);
            if (entry[0].equals("Cut"))
               _cutFrom.addElement(link[0]);
            else
               _changed.addElement(entry[1]);
         }
      }

      /** The link of that id, or null */
      String[] link(String id)
      {
         for (int i = 0; i < size(); i++)
            if (((String[])elementAt(i))[2].equals(id))
               return (String[])elementAt(i);
         return null;
      }

      /** Why a part cannot be linked under a father (it is the father or holds it in its structure), or null */
      String refuses(String part, String father)
      {
         return holds(part, father) ? _server.getPart(part)[3] + " cannot be linked under " + _server.getPart(father)[3] + ": it would hold itself" : null;
      }

      boolean holds(String part, String other)
      {
         if (part.equals(other))
            return true;
         for (int i = 0; i < size(); i++)
            if (((String[])elementAt(i))[0].equals(part) && holds(((String[])elementAt(i))[1], other))
               return true;
         return false;
      }

      /** The row "depth;uuid;type;name;revision;description;lock user;select;modification" of a part by a link */
      String row(int depth, String[] part, String linkId)
      {
         int modified = (_changed.contains(linkId) || _cutFrom.contains(part[1])) ? 1 : 0;
         return depth + ";" + _server.uuidOf(part) + linkId + ";" + part[2] + ";" + part[3] + ";" + part[4] + ";" + part[5]
                + ";" + part[6].trim() + ";" + modified + ";" + modified;
      }

      /** The rows of the structure below a part (the occurrence of a path of link ids) in a PSN of a graph, and kept by
          the graph's filters, depth first */
      void rows(String graphId, String[] graph, String coid, String path, int depth, Vector rows)
      {
         for (int i = 0; i < size(); i++) {
            String[] link = (String[])elementAt(i);
            if (link[0].equals(coid) && _server.shows(graph[0], graph[1], link) && _server.getFilters().keeps(_server, graphId, this, path, link)) {
               rows.addElement(row(depth, _server.getPart(link[1]), link[2]));
               rows(graphId, graph, link[1], path + link[2], depth + 1, rows);
            }
         }
      }
   }
}
