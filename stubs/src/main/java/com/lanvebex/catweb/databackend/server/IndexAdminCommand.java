// Part of the VPM1 server replacement: the index administration (environments, object types and their attributes, stored index definition).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * "_Action" Read: one "_Environment" per environment of parts.csv followed by one "_Object" per object type of it, with
 * the attributes of PART_LIST and those of its own table (tables.csv), then the "_IndexDefinition". "_Action" Save:
 * stores the "_List" in the file of -Dvpm1.index (default vpm1index.csv in the temporary folder), answers error 1 with
 * "1:<file>" when it cannot write it. The stored definition is that file once written, else index.csv of the data set;
 * a Read answers error 1 when it cannot read that file.
 */
public class IndexAdminCommand implements VPM1Command
{
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String key = (String)inputs.get("_commandKey");
      File file = new File(System.getProperty("vpm1.index", new File(System.getProperty("java.io.tmpdir"), "vpm1index.csv").getPath()));
      if ("Save".equals(inputs.get("_Action"))) {
         String[] list = (String[])((PAList)inputs.get("_List")).getValues();
         try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (int i = 0; i < list.length; i++)
               out.write(list[i] + "\n");
            out.close();
         } catch (IOException e) {
            return new PAResult(1, "1:" + file.getPath(), key);
         }
         return new PAResult(0, null, key);
      }

      Hashtable tables = new Hashtable();   // table -> String[] table;display name;attribute=alias,...
      for (String[] t : server.read("tables.csv"))
         tables.put(t[0], t);
      Vector<String> envs = new Vector<String>();
      Vector<String> objects = new Vector<String>();   // env;table in the order of the data set
      for (String[] p : server.read("parts.csv")) {
         if (!envs.contains(p[0]))
            envs.addElement(p[0]);
         if (tables.get(p[2]) != null && !objects.contains(p[0] + ";" + p[2]))
            objects.addElement(p[0] + ";" + p[2]);
      }
      String[] definition = stored(server, file);
      if (definition == null)
         return new PAResult(1, "The server cannot read the index definition " + file.getPath() + ".", key);
      PAResult result = new PAResult(0, null, key);
      for (String env : envs) {
         result.add(new PAAttribute("_Environment", properties("_Name", env)));
         for (String object : objects)
            if (object.startsWith(env + ";"))
               result.add(objectOf(env, (String[])tables.get(object.substring(env.length() + 1)), (String[])tables.get("PART_LIST")));
      }
      return result.add(new PAAttribute("_IndexDefinition", properties("_List", new PAList(0, definition))));
   }

   private static Hashtable properties(String name, Object value)
   {
      Hashtable properties = new Hashtable();
      properties.put(name, value);
      return properties;
   }

   /** An object type: its PART_LIST attributes, and its own table's unless that is PART_LIST */
   private static PAAttribute objectOf(String env, String[] table, String[] partList)
   {
      Hashtable properties = properties("_Env", env);
      properties.put("_Table", table[0]);
      properties.put("_Name", table[1]);
      String[] part = partList[2].split(",");
      String[] own = table[0].equals("PART_LIST") ? new String[0] : table[2].split(",");
      properties.put("_PartAttributes", new PAList(0, split(part, 0)));
      properties.put("_PartAliases", new PAList(0, split(part, 1)));
      properties.put("_Attributes", new PAList(0, split(own, 0)));
      properties.put("_Aliases", new PAList(0, split(own, 1)));
      return new PAAttribute("_Object", properties);
   }

   /** The names (0) or the aliases (1) of attribute=alias pairs */
   private static String[] split(String[] pairs, int i)
   {
      String[] values = new String[pairs.length];
      for (int k = 0; k < pairs.length; k++)
         values[k] = pairs[k].split("=")[i];
      return values;
   }

   /** The stored index definition: the saved file, else index.csv of the data set; null when the file cannot be read */
   private static String[] stored(VPM1Server server, File file)
   {
      Vector<String> lines = new Vector<String>();
      if (!file.exists()) {
         for (String[] row : server.read("index.csv"))
            lines.addElement(row[0]);
         return lines.toArray(new String[0]);
      }
      try {
         BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
         for (String line = in.readLine(); line != null; line = in.readLine())
            lines.addElement(line);
         in.close();
      } catch (IOException e) {
         return null;
      }
      return lines.toArray(new String[0]);
   }
}
