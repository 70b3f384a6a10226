// Replacement of the ENOVIA VPM1 server: answers in-process from the data set in vpm1data/ (or the folder of -Dvpm1.data).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.Uuid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

public class VPM1Server
{
   public static final String DB = "VPMDB";
   public static final String[] ATTRIBUTES = {"PART_NUMBER", "REVISION", "DESCRIPTION", "LOCK_USER"};

   private Hashtable _parts = new Hashtable();   // coid -> String[] env;coid;type;name;revision;description;lock user;configuration handlers
   private Vector    _links = new Vector();      // String[] father coid;child coid;link id;configuration handler
   private Hashtable _types = new Hashtable();
   private String[]  _product;
   private Hashtable _commands = new Hashtable();   // command key (a static command's name) -> VPM1Command
   private ModificationCommand _modifications = new ModificationCommand();
   private OpenFilterGraphCommand _filters = new OpenFilterGraphCommand();

   private static VPM1Server _instance = null;

   public static synchronized VPM1Server getInstance()
   {
      if (_instance == null)
         _instance = new VPM1Server();
      return _instance;
   }

   private VPM1Server()
   {
      Vector<String[]> parts = read("parts.csv");
      for (String[] p : parts)
         _parts.put(p[1], p);
      _product = parts.firstElement();
      _links.addAll(read("links.csv"));
      _commands.put("Step", new StepCommand());
      _commands.put("IndexAdmin", new IndexAdminCommand());
      _commands.put("ExecuteQueryTag", new ExecuteQueryCommand());
      _commands.put("MoreQueryTag", new MoreQueryCommand());
      _commands.put("RuleManager", new RuleMgrCommand());
      _commands.put("GetContext", new GetContextCommand());
      _commands.put("UpdateGraph", new UpdateGraphCommand());
      _commands.put("QuickSearch", new QuickSearchCommand());
      _commands.put("OpenFilterGraph", _filters);
      _commands.put("GetPredefinedZone", new GetPredefinedZoneCommand());
      _commands.put("GetBoundingBox", new GetBoundingBoxCommand());
      _commands.put("CutLink", _modifications);
      _commands.put("ReplaceFromClipboard", _modifications);
      _commands.put("CommitModifications", _modifications);
   }

   public Vector<String[]> read(String file)
   {
      Vector<String[]> rows = new Vector<String[]>();
      String folder = System.getProperty("vpm1.data");
      try {
         InputStream in = (folder != null) ? new FileInputStream(new File(folder, file))
                                           : VPM1Server.class.getResourceAsStream("/vpm1data/" + file);
         BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
         for (String line = reader.readLine(); line != null; line = reader.readLine())
            if (line.trim().length() > 0 && !line.startsWith("#"))
               rows.addElement(line.split(";", -1));
         reader.close();
      } catch (IOException e) {
         throw new IllegalStateException("VPM1 data set: " + file, e);
      }
      return rows;
   }

   /** The text of a file of the data set */
   public String readText(String file)
   {
      String folder = System.getProperty("vpm1.data");
      try {
         InputStream in = (folder != null) ? new FileInputStream(new File(folder, file)) : VPM1Server.class.getResourceAsStream("/vpm1data/" + file);
         java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         for (int n = in.read(buffer); n > 0; n = in.read(buffer))
            text.write(buffer, 0, n);
         in.close();
         return text.toString("UTF-8");
      } catch (IOException e) {
         throw new IllegalStateException("VPM1 data set: " + file, e);
      }
   }

   /** Runs the command of the key "_commandKey" */
   public PAResult execute(Hashtable inputs) throws PortalAccessException
   {
      VPM1Command command = (VPM1Command)_commands.get(inputs.get("_commandKey"));
      if (command == null)
         throw new PortalAccessException("Unknown command " + inputs.get("_commandKey"));
      return command.execute(this, inputs);
   }

   public PEType getType(String name)
   {
      PEType type = (PEType)_types.get(name);
      if (type == null) {
         type = new PEType(name, ATTRIBUTES);
         _types.put(name, type);
      }
      return type;
   }

   /** The full uuid: DB name [0,8), environment [8,16), table [16,34), COID [34,50), COMPID [50,66). */
   public String uuidOf(String[] part)
   {
      return pad(DB, 8) + pad(part[0], 8) + pad(part[2], 18) + part[1] + part[1];
   }

   private static String pad(String s, int n)
   {
      StringBuffer b = new StringBuffer(s);
      while (b.length() < n)
         b.append(' ');
      return b.toString();
   }

   private PELeaf leafOf(String[] part, String linkId)
   {
      String[] values = {part[3], part[4], part[5], part[6].trim()};
      Uuid uuid = new CDMAUuid(uuidOf(part) + linkId);
      PELeaf leaf = "PART_LIST".equals(part[2]) ? new PENode(uuid, getType(part[2]), values)
                                                : new PELeaf(uuid, getType(part[2]), values);
      leaf.setName(part[3]);
      return leaf;
   }

   static String coidOf(String fullUuid)
   {
      return fullUuid.length() < 50 ? "" : fullUuid.substring(34, 50);
   }

   /** The product of the data set: its first part. */
   public PELeaf getProduct()
   {
      return leafOf(_product, "");
   }

   /** The object of that uuid, or for type CONFIG_HANDLER the configuration handlers of the part of that uuid. */
   public PELeaf[] query(String fullUuid, String type)
   {
      String[] part = (String[])_parts.get(coidOf(fullUuid));
      if (part == null)
         return new PELeaf[0];
      if ("CONFIG_HANDLER".equals(type)) {
         String[] names = part[7].trim().length() == 0 ? new String[0] : part[7].trim().split(",");
         PELeaf[] chs = new PELeaf[names.length];
         for (int i = 0; i < names.length; i++) {
            chs[i] = new PELeaf(new Uuid(fullUuid + "%" + names[i]), getType(type), new String[0]);
            chs[i].setName(names[i]);
         }
         return chs;
      }
      if (!part[2].equals(type))
         return new PELeaf[0];
      return new PELeaf[] {leafOf(part, "")};
   }

   /** The configuration node a node is shown under: its TEMP_CONFIG_HANDLER ancestor, whose child is the product root. */
   private static PENode configNodeOf(PELeaf leaf)
   {
      for (PELeaf f = leaf; f != null; f = f.getFather())
         if ("TEMP_CONFIG_HANDLER".equals(f.getType().getName()))
            return (PENode)f;
      return null;
   }

   /** Reads the children of a node (from the server, or when not read yet) down to the given number of levels. A
       configuration node read the first time opens its PSN on the server: the graph id goes into its "GraphId". */
   public void navigate(PELeaf leaf, int level, boolean fromServer)
   {
      if (level <= 0 || !(leaf instanceof PENode))
         return;
      PENode node = (PENode)leaf;
      if ("TEMP_CONFIG_HANDLER".equals(node.getType().getName()) && node.getSystemProperty("GraphId") == null && node.getChildren() != null)
         node.putSystemProperty("GraphId", _modifications.open(null, coidOf(node.getChildren()[0].getUuid().toFullString()), node.getName()));
      if (!"TEMP_CONFIG_HANDLER".equals(node.getType().getName()) && (fromServer || node.getChildren() == null))
         node.setChildren(childrenOf(node));
      PELeaf[] children = node.getChildren();
      for (int i = 0; children != null && i < children.length; i++)
         navigate(children[i], level - 1, fromServer);
   }

   /** The links of a part under a configuration handler: those of that handler and those of none. A handler the product
       does not define (no configuration) keeps every link. */
   private PELeaf[] childrenOf(PENode node)
   {
      PENode cfg = configNodeOf(node);
      String ch = (cfg == null) ? null : cfg.getName();
      String root = (cfg == null) ? null : coidOf(cfg.getChildren()[0].getUuid().toFullString());
      String coid = coidOf(node.getUuid().toFullString());
      Vector children = new Vector();
      for (int i = 0; i < _links.size(); i++) {
         String[] link = (String[])_links.elementAt(i);
         if (link[0].equals(coid) && shows(root, ch, link))
            children.addElement(leafOf((String[])_parts.get(link[1]), link[2]));
      }
      return (PELeaf[])children.toArray(new PELeaf[0]);
   }

   /** Whether the PSN of a root under a configuration handler holds a link: a link of that handler or of none; a
       handler the root does not define keeps every link */
   boolean shows(String root, String ch, String[] link)
   {
      String[] part = (root == null) ? null : (String[])_parts.get(root);
      boolean filtered = part != null && ("," + part[7].trim() + ",").indexOf("," + ch + ",") >= 0;
      return !filtered || link[3].trim().length() == 0 || link[3].trim().equals(ch);
   }

   /** Closing a PSN is refused (-1) while one of its nodes holds an uncommitted modification, or its graph's log does. */
   public int closePSN(PELeaf root)
   {
      if (root == null)
         return 0;
      String graphId = (String)root.getSystemProperty("GraphId");
      if (root.getModification() > 0 || _modifications.isModified(graphId))
         return -1;
      PELeaf[] children = (root instanceof PENode) ? ((PENode)root).getChildren() : null;
      for (int i = 0; children != null && i < children.length; i++)
         if (closePSN(children[i]) < 0)
            return -1;
      if (graphId != null)
         _modifications.close(graphId, coidOf(((PENode)root).getChildren()[0].getUuid().toFullString()));
      return 0;
   }

   /** The PSNs open on the server and the modifications logged on each */
   public ModificationCommand getModifications()
   {
      return _modifications;
   }

   /** The PSN filters applied on the graphs */
   public OpenFilterGraphCommand getFilters()
   {
      return _filters;
   }

   // --- The query commands on types, over the type dictionary

   /** The level of the server */
   public static final String LEVEL = "01.06.19";

   private VPM1Dictionary _dictionary = null;

   public synchronized VPM1Dictionary getDictionary()
   {
      if (_dictionary == null)
         _dictionary = new VPM1Dictionary(this);
      return _dictionary;
   }

   /** The commands on a type "VPM<alias>" of an environment: the query commands when the environment has that type */
   public String[] getCommandsOnType(String type, String env)
   {
      if (type.startsWith("VPM") && getDictionary().getTables(env, type.substring(3)) != null)
         return new String[] {"ExecuteQueryTag", "MoreQueryTag"};
      return new String[0];
   }

   /** The parts of the data set, by COID */
   public Vector<String[]> getParts()
   {
      Vector<String[]> parts = new Vector<String[]>(_parts.values());
      java.util.Collections.sort(parts, new java.util.Comparator<String[]>() {
         public int compare(String[] a, String[] b) {
            return a[1].compareTo(b[1]);
         }
      });
      return parts;
   }

   public String[] getPart(String coid)
   {
      return (String[])_parts.get(coid);
   }

   /** The links of the data set: father COID;child COID;link id;configuration handler */
   public Vector<String[]> getLinks()
   {
      return _links;
   }

   // --- People and organisation

   private Vector<String[]> _peopleAndOrg = null;

   /** The people-and-organisation objects of the data set (sites, organisations, roles, persons ...), in the layout of parts.csv */
   public synchronized Vector<String[]> getPeopleAndOrg()
   {
      if (_peopleAndOrg == null)
         _peopleAndOrg = read("people.csv");
      return _peopleAndOrg;
   }
}
