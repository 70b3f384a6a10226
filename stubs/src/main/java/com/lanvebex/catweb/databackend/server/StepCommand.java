// Part of the VPM1 server replacement: the static command "Step", STEP export and import of a part's structure (translating its geometry is CATIA's work).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class StepCommand implements VPM1Command
{
   private static final String[] STATES = {"unchanged", "modified", "new"};

   private Vector _import = null;   // String[] name, revision, state of each product of the started import

   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      Hashtable answer = new Hashtable();
      if (inputs.get("_ExportLabels") != null)
         answer.put("_LabelExportList", new PAList(10, values(server, "EXPORT", "LABEL")));
      else if (inputs.get("_ImportLabels") != null)
         answer.put("_LabelImportList", new PAList(10, values(server, "IMPORT", "LABEL")));
      else if (inputs.get("_ActionsForExport") != null || inputs.get("_ActionsForImport") != null || inputs.get("_ActionList") != null)
         answer.put("_ActionList", new PAList(10, values(server, inputs.get("_ActionsForExport") != null ? "EXPORT"
                                                                : inputs.get("_ActionsForImport") != null ? "IMPORT" : null, "ACTION")));
      else if (inputs.get("_LabelExport") != null)
         answer.put("_ReturnCode", Integer.valueOf(export(server, inputs, answer)));
      else if (inputs.get("_LabelImport") != null)
         answer.put("_ReturnCode", Integer.valueOf(startImport(server, inputs, answer)));
      else if (inputs.get("_ImportCheckState") != null) {
         String[] list = products(STATES[Integer.parseInt((String)inputs.get("_ImportCheckState"))]);
         answer.put("_WarningCode", Integer.valueOf(list.length));
         answer.put("_CheckListe", new PAList(10, list));
      }
      else if (inputs.get("_LastCheckCommitMode") != null)
         answer.put("_LastCheckReturnCode", Integer.valueOf(_import == null ? 3 : 0));
      else if (inputs.get("_doImportCommitMode") != null)
         answer.put("_doImportReturnCode", Integer.valueOf(_import == null ? 3 : 0));
      else if (inputs.get("_ImportClean") != null) {
         answer.put("_CleanRC", Integer.valueOf(_import == null ? 3 : 0));
         _import = null;
      }
      return new PAResult(0, null, "Step").add(new PAAttribute("_STEPResult", answer));
   }

   /** The names of a kind (LABEL, ACTION) in step.csv for a usage (EXPORT, IMPORT; null: both) */
   private static String[] values(VPM1Server server, String usage, String kind)
   {
      Vector names = new Vector();
      for (String[] row : server.read("step.csv"))
         if ((usage == null || row[0].equals(usage)) && row[1].equals(kind) && !names.contains(row[2]))
            names.addElement(row[2]);
      return (String[])names.toArray(new String[0]);
   }

   /** A file name taken relative to the data set's folder (-Dvpm1.data, or vpm1data/ on the class path) */
   private static File file(String name) throws Exception
   {
      String folder = System.getProperty("vpm1.data");
      return new File(name).isAbsolute() ? new File(name)
           : new File(folder != null ? new File(folder) : new File(StepCommand.class.getResource("/vpm1data").toURI()), name);
   }

   /** Writes the part and its structure (in the configuration of the tree of the node given) to the STEP file: 0, 1
       unknown label, 2 unknown part or file not written */
   private static int export(VPM1Server server, Hashtable inputs, Hashtable answer)
   {
      PELeaf part = (PELeaf)inputs.get("_PartExport");
      PELeaf[] found = server.query(part.getUuid().toFullString(), part.getType().getName());
      if (!Arrays.asList(values(server, "EXPORT", "LABEL")).contains(inputs.get("_LabelExport")))
         return 1;
      if (found.length == 0)
         return 2;
      found[0].setFather(part.getFather());   // read in the configuration of the node's tree
      server.navigate(found[0], Integer.MAX_VALUE, true);
      Vector<String> lines = new Vector<String>();
      lines.addElement("ISO-10303-21;");
      lines.addElement("HEADER;");
      lines.addElement("FILE_DESCRIPTION(('" + inputs.get("_LabelExport") + "'),'2;1');");
      lines.addElement("FILE_NAME('" + inputs.get("_STEPFileName") + "');");
      lines.addElement("ENDSEC;");
      lines.addElement("DATA;");
      write(found[0], lines, new Hashtable());
      lines.addElement("ENDSEC;");
      lines.addElement("END-ISO-10303-21;");
      try {
         File file = file((String)inputs.get("_STEPFileName"));
         Files.write(file.toPath(), lines);
         answer.put("_ResultStepFile", file.getPath());
      } catch (Exception e) {
         return 2;
      }
      return 0;
   }

   /** Adds the product of a part (once) and an assembly usage of each of its links; returns the product's entity */
   private static String write(PELeaf leaf, Vector<String> lines, Hashtable ids)
   {
      String uuid = leaf.getUuid().toFullString().substring(0, 66);
      if (ids.get(uuid) == null) {
         String[] values = leaf.getAttributeValues();
         ids.put(uuid, "#" + (ids.size() + 1));
         lines.addElement(ids.get(uuid) + "=PRODUCT('" + uuid + "','" + values[0] + "','" + values[1] + "','" + values[2] + "');");
         PELeaf[] children = (leaf instanceof PENode) ? ((PENode)leaf).getChildren() : null;
         for (int i = 0; children != null && i < children.length; i++) {
            String child = write(children[i], lines, ids);
            String link = children[i].getUuid().toFullString().substring(66);
            ids.put(link, "#" + (ids.size() + 1));
            lines.addElement(ids.get(link) + "=NEXT_ASSEMBLY_USAGE_OCCURRENCE('" + link + "'," + ids.get(uuid) + "," + child + ");");
         }
      }
      return (String)ids.get(uuid);
   }

   /** Reads the products of the STEP file and compares them with the data set: 0, 1 unknown label, 2 file not read */
   private int startImport(VPM1Server server, Hashtable inputs, Hashtable answer)
   {
      if (!Arrays.asList(values(server, "IMPORT", "LABEL")).contains(inputs.get("_LabelImport")))
         return 1;
      Vector products = new Vector();
      try {
         for (String line : Files.readAllLines(file((String)inputs.get("_FullNameImport")).toPath()))
            if (line.indexOf("=PRODUCT('") > 0) {
               String[] p = line.substring(line.indexOf("('") + 2, line.lastIndexOf("')")).split("','");   // uuid, name, revision, description
               PELeaf[] found = server.query(p[0], p[0].substring(16, 34).trim());
               String[] values = (found.length == 0) ? null : found[0].getAttributeValues();
               products.addElement(new String[] {p[1], p[2], STATES[values == null ? 2 : values[1].equals(p[2]) && values[2].equals(p[3]) ? 0 : 1]});
            }
      } catch (Exception e) {
         return 2;
      }
      _import = products;
      String[] result = new String[products.size()];
      for (int i = 0; i < result.length; i++)
         result[i] = String.join(" ", (String[])products.elementAt(i));
      answer.put("_ComparisonResult", new PAList(10, result));
      answer.put("_ImportType", (result.length > 0 && !result[0].endsWith(STATES[2])) ? "UPDATE" : "CREATE");
      answer.put("_UserExit", "0");
      answer.put("_Warning", Integer.valueOf(products(STATES[1]).length));
      return 0;
   }

   /** The names of the products of the started import in a state */
   private String[] products(String state)
   {
      Vector names = new Vector();
      for (int i = 0; _import != null && i < _import.size(); i++)
         if (((String[])_import.elementAt(i))[2].equals(state))
            names.addElement(((String[])_import.elementAt(i))[0]);
      return (String[])names.toArray(new String[0]);
   }
}
