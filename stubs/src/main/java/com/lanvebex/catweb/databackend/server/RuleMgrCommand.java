// Part of the VPM1 server replacement: the rule manager's configuration dictionaries (rules.csv) and their operations.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The corporate dictionary and one dictionary a product root, kept for the run. A dictionary is a list of rows
 * kind;name;description;references;definition, the kinds being Category, Option, CompatMatrix and OptionSet (named by
 * its matrix). The requests (_Command) and their answers are those of the rule manager's client, RuleMgrServer.
 */
public class RuleMgrCommand implements VPM1Command
{
   private static final String CORPORATE = "CORPORATE";
   private static final String[] KINDS = {"Category", "Option", "CompatMatrix", "OptionSet"};
   private static final Pattern TOKEN = Pattern.compile("^(\\.and\\.|\\.or\\.|\\.not\\.|\\(|\\)|\\w+)\\s*");

   private Hashtable _dictionaries = null;   // dictionary id (CORPORATE or the COID of a product root) -> Vector of rows
   private Hashtable _names = new Hashtable();

   /** A refused request: its message goes back as the _Status of the answer */
   private static class Refusal extends RuntimeException
   {
      Refusal(String message)
      {
         super(message);
      }
   }

   public PAResult execute(VPM1Server server, Hashtable inputs) throws PortalAccessException
   {
      if (_dictionaries == null) {
         _dictionaries = new Hashtable();
         _names.put(CORPORATE, "Corporate");
         for (String[] r : server.read("rules.csv"))
            dictionary(r[0]).addElement(new String[] {r[1], r[2], r[3], r[4], r[5]});
      }
      Hashtable out = new Hashtable();
      String command = (String)inputs.get("_Command");
      String id = "GetCorporateDictionary".equals(command) ? CORPORATE : (String)inputs.get("_DicoId");
      try {
         if ("GetDictionary".equals(command)) {
            String uuid = (String)inputs.get("_VpmUuid");
            PELeaf[] product = server.query(uuid, "PART_LIST");
            if (product.length == 0)
               throw new Refusal("The object is not a product.");
            id = uuid.substring(34, 50);
            _names.put(id, product[0].getName());
         }
         Vector dict = dictionary(id);
         int oper = inputs.containsKey("_Oper") ? Integer.parseInt((String)inputs.get("_Oper")) : 0;
         if ("CheckOperation".equals(command))
            out.put("_Allowed", (oper == 2 && id.equals(CORPORATE)) ? "0" : "1");
         else if ("CheckDefinition".equals(command)) {
            String error = definitionError(dict, ((String)inputs.get("_Def")).trim());
            out.put("_Valid", (error == null) ? "1" : "0");
            out.put("_Message", (error == null) ? "The definition is correct." : error);
         }
         else if ("ApplyOperation".equals(command))
            out.put("_Applied", apply(id, dict, oper, (String)inputs.get("_Matrix"), rows((String)inputs.get("_Params")),
                                      rows((String)inputs.get("_Results"))) ? "1" : "0");
         out.put("_Dictionary", toXML(id, dict));
         out.put("_Status", "");
      } catch (Refusal e) {
         out.put("_Status", e.getMessage());
      }
      return new PAResult(0, null, "RuleManager").add(new PAAttribute("_RuleMgrResult", out));
   }

   private Vector dictionary(String id)
   {
      Vector dict = (Vector)_dictionaries.get(id);
      if (dict == null) {
         dict = new Vector();
         _dictionaries.put(id, dict);
      }
      return dict;
   }

   private boolean apply(String id, Vector dict, int oper, String matrix, Vector params, Vector results)
   {
      switch (oper) {
         case 1:        // create
            String[] r = (String[])results.firstElement();
            checkName(dict, r[0], r[1]);
            checkReferences(dict, r);
            dict.addElement(r);
            return true;
         case 2:        // import from the corporate dictionary
            if (id.equals(CORPORATE))
               throw new Refusal("Objects are imported from the corporate dictionary into another one.");
            for (int i = 0; i < params.size(); i++) {
               String[] p = (String[])params.elementAt(i);
               if (find(dict, p[0], p[1]) != null)
                  throw new Refusal(p[1] + " is already in the dictionary.");
            }
            for (int i = 0; i < params.size(); i++) {
               String[] p = (String[])params.elementAt(i);
               importRow(dict, row(dictionary(CORPORATE), p[0], p[1]));
            }
            return params.size() > 0;
         case 65536:    // rename
            rename(dict, (String[])params.firstElement(), (String[])results.firstElement());
            return true;
         case 131072:   // delete
            delete(dict, (String[])params.firstElement());
            return true;
         case 196608:   // modify
            modify(dict, (String[])params.firstElement(), (String[])results.firstElement());
            return true;
         case 327680:   // create option sets
            return addOptionSets(dict, row(dict, "CompatMatrix", matrix), results);
         case 393216:   // delete option sets
            for (int i = 0; i < params.size(); i++)
               dict.removeElement(optionSet(dict, matrix, ((String[])params.elementAt(i))[3]));
            return true;
         case 458752:   // modify an option set
            String[] set = optionSet(dict, matrix, ((String[])params.firstElement())[3]);
            String options = completeSet(dict, row(dict, "CompatMatrix", matrix), ((String[])results.firstElement())[3]);
            if (!sameSet(options, set[3]) && findSet(dict, matrix, options) != null)
               throw new Refusal("This option set is already in the matrix " + matrix + ".");
            set[3] = options;
            return true;
      }
      throw new Refusal("Unknown operation " + oper + ".");
   }

   private static String[] find(Vector dict, String kind, String name)
   {
      for (int i = 0; i < dict.size(); i++) {
         String[] r = (String[])dict.elementAt(i);
         if (r[0].equals(kind) && r[1].equals(name))
            return r;
      }
      return null;
   }

   private static String[] row(Vector dict, String kind, String name)
   {
      String[] r = find(dict, kind, name);
      if (r == null)
         throw new Refusal("There is no " + kind + " " + name + " in the dictionary.");
      return r;
   }

   private static void checkName(Vector dict, String kind, String name)
   {
      if (name.length() == 0)
         throw new Refusal("The name is empty.");
      if (!name.matches("\\w+"))
         throw new Refusal("The name " + name + " may hold only letters, digits and _.");
      if (find(dict, kind, name) != null)
         throw new Refusal("The name " + name + " is already used.");
   }

   /** An option needs its category and a correct definition, a matrix its categories */
   private void checkReferences(Vector dict, String[] r)
   {
      if (r[0].equals("Option")) {
         row(dict, "Category", r[3]);
         String error = definitionError(dict, r[4]);
         if (error != null)
            throw new Refusal(error);
      }
      else if (r[0].equals("CompatMatrix")) {
         if (r[3].length() == 0)
            throw new Refusal("The matrix " + r[1] + " has no category.");
         for (String category : r[3].split(","))
            row(dict, "Category", category);
      }
   }

   /** Copies a corporate row, and first what it needs: the category of an option, the categories, options and option
       sets of a matrix, and the options a definition names. Rows already there stay. */
   private void importRow(Vector dict, String[] r)
   {
      Vector corporate = dictionary(CORPORATE);
      if (find(dict, r[0], r[1]) != null)
         return;
      if (r[0].equals("Option"))
         importRow(dict, row(corporate, "Category", r[3]));
      if (r[0].equals("CompatMatrix"))
         for (String category : r[3].split(","))
            importRow(dict, row(corporate, "Category", category));
      dict.addElement(r.clone());
      for (int i = 0; i < corporate.size(); i++) {
         String[] c = (String[])corporate.elementAt(i);
         if (r[0].equals("CompatMatrix") && c[0].equals("OptionSet") && c[1].equals(r[1])) {
            for (String option : c[3].split(","))
               importRow(dict, row(corporate, "Option", option));
            dict.addElement(c.clone());
         }
      }
      for (Matcher m = Pattern.compile("\\w+").matcher(r[4]); m.find(); )
         importRow(dict, row(corporate, "Option", m.group()));
   }

   /** The rows that name an object of that kind: options their category, matrices their categories, option sets their
       options and their matrix, definitions their options */
   private static boolean refers(String[] r, String kind, String name)
   {
      if (kind.equals("Category") && (r[0].equals("Option") || r[0].equals("CompatMatrix")))
         return Arrays.asList(r[3].split(",")).contains(name);
      if (kind.equals("Option"))
         return r[0].equals("OptionSet") && Arrays.asList(r[3].split(",")).contains(name)
                || r[0].equals("Option") && Pattern.compile("\\b" + name + "\\b").matcher(r[4]).find();
      return kind.equals("CompatMatrix") && r[0].equals("OptionSet") && r[1].equals(name);
   }

   private static void rename(Vector dict, String[] param, String[] result)
   {
      String[] r = row(dict, param[0], param[1]);
      if (!result[1].equals(r[1])) {
         checkName(dict, r[0], result[1]);
         for (int i = 0; i < dict.size(); i++) {
            String[] o = (String[])dict.elementAt(i);
            if (!refers(o, r[0], r[1]))
               continue;
            if (o[0].equals("OptionSet") && r[0].equals("CompatMatrix"))
               o[1] = result[1];
            else if (o[0].equals("Option") && r[0].equals("Option"))
               o[4] = o[4].replaceAll("\\b" + r[1] + "\\b", result[1]);
            else
               o[3] = ("," + o[3] + ",").replace("," + r[1] + ",", "," + result[1] + ",").replaceAll("^,|,$", "");
         }
         r[1] = result[1];
      }
      r[2] = result[2];
   }

   /** An object still named by another is kept; a matrix goes with its option sets */
   private static void delete(Vector dict, String[] param)
   {
      String[] r = row(dict, param[0], param[1]);
      for (int i = 0; i < dict.size(); i++) {
         String[] o = (String[])dict.elementAt(i);
         if (refers(o, r[0], r[1]) && !r[0].equals("CompatMatrix"))
            throw new Refusal(r[1] + " is used by " + (o[0].equals("OptionSet") ? "an option set of " : "") + o[1] + ".");
      }
      for (int i = dict.size() - 1; i >= 0; i--)
         if (refers((String[])dict.elementAt(i), r[0], r[1]))
            dict.removeElementAt(i);
      dict.removeElement(r);
   }

   /** New description, definition and references; the category of an option in option sets, and the categories of a
       matrix with option sets, stay */
   private void modify(Vector dict, String[] param, String[] result)
   {
      String[] r = row(dict, param[0], param[1]);
      checkReferences(dict, result);
      boolean setsNameIt = false;
      for (int i = 0; i < dict.size(); i++) {
         String[] o = (String[])dict.elementAt(i);
         setsNameIt |= o[0].equals("OptionSet") && refers(o, r[0], r[1]);
      }
      if (setsNameIt && !sameSet(r[3], result[3]))
         throw new Refusal("The references of " + r[1] + " cannot change while option sets name it.");
      r[2] = result[2];
      r[3] = result[3];
      r[4] = result[4].trim();
   }

   private static boolean sameSet(String names, String others)
   {
      return new HashSet(Arrays.asList(names.split(","))).equals(new HashSet(Arrays.asList(others.split(","))));
   }

   private static String[] findSet(Vector dict, String matrix, String options)
   {
      for (int i = 0; i < dict.size(); i++) {
         String[] r = (String[])dict.elementAt(i);
         if (r[0].equals("OptionSet") && r[1].equals(matrix) && sameSet(r[3], options))
            return r;
      }
      return null;
   }

   private static String[] optionSet(Vector dict, String matrix, String options)
   {
      String[] set = findSet(dict, matrix, options);
      if (set == null)
         throw new Refusal("There is no option set " + options + " in the matrix " + matrix + ".");
      return set;
   }

   /** The options of a set in the order of the matrix categories: one option of each category */
   private static String completeSet(Vector dict, String[] matrix, String options)
   {
      String[] categories = matrix[3].split(",");
      String[] names = options.split(",");
      String[] ordered = new String[categories.length];
      for (String name : names)
         for (int c = 0; c < categories.length; c++) {
            String[] option = find(dict, "Option", name);
            if (option != null && option[3].equals(categories[c]) && ordered[c] == null)
               ordered[c] = name;
         }
      if (names.length != categories.length || Arrays.asList(ordered).contains(null))
         throw new Refusal("The option set " + options + " does not hold one option of each category of " + matrix[1] + ".");
      return String.join(",", ordered);
   }

   /** Adds the sets not in the matrix yet; refused when all of them are */
   private static boolean addOptionSets(Vector dict, String[] matrix, Vector sets)
   {
      Vector added = new Vector();
      for (int i = 0; i < sets.size(); i++) {
         String options = completeSet(dict, matrix, ((String[])sets.elementAt(i))[3]);
         if (findSet(dict, matrix[1], options) == null && findSet(added, matrix[1], options) == null)
            added.addElement(new String[] {"OptionSet", matrix[1], "", options, ""});
      }
      if (added.isEmpty())
         throw new Refusal("These option sets are already in the matrix " + matrix[1] + ".");
      dict.addAll(added);
      return true;
   }

   /** The first error of a definition: an expression of the dictionary's options with .and. .or. .not. and
       parentheses; null when it is correct or empty */
   private static String definitionError(Vector dict, String def)
   {
      Vector tokens = new Vector();
      for (String rest = def.trim(); rest.length() > 0; ) {
         Matcher m = TOKEN.matcher(rest);
         if (!m.find())
            return "Unexpected " + rest;
         tokens.addElement(m.group(1));
         rest = rest.substring(m.end());
      }
      if (tokens.isEmpty())
         return null;
      int[] at = {0};
      String error = expression(dict, tokens, at, ".or.");
      return (error == null && at[0] < tokens.size()) ? "Unexpected " + tokens.elementAt(at[0]) : error;
   }

   /** An .or. expression of .and. terms, an .and. term of factors */
   private static String expression(Vector dict, Vector tokens, int[] at, String operator)
   {
      for (;;) {
         String error = operator.equals(".or.") ? expression(dict, tokens, at, ".and.") : factor(dict, tokens, at);
         if (error != null || at[0] >= tokens.size() || !tokens.elementAt(at[0]).equals(operator))
            return error;
         at[0]++;
      }
   }

   private static String factor(Vector dict, Vector tokens, int[] at)
   {
      if (at[0] >= tokens.size())
         return "The definition is incomplete.";
      String token = (String)tokens.elementAt(at[0]++);
      if (token.equals(".not."))
         return factor(dict, tokens, at);
      if (token.equals("(")) {
         String error = expression(dict, tokens, at, ".or.");
         if (error == null && (at[0] >= tokens.size() || !tokens.elementAt(at[0]++).equals(")")))
            error = "A ) is missing.";
         return error;
      }
      if (!token.matches("\\w+"))
         return "Unexpected " + token;
      return (find(dict, "Option", token) == null) ? "Unknown option " + token : null;
   }

   private String toXML(String id, Vector dict)
   {
      StringBuffer xml = new StringBuffer("<Dictionary id=\"" + id + "\" name=\"" + escape(String.valueOf(_names.get(id))) + "\" corporate=\""
                                          + (id.equals(CORPORATE) ? "1" : "0") + "\">");
      for (int k = 0; k < KINDS.length; k++)
         for (int i = 0; i < dict.size(); i++) {
            String[] r = (String[])dict.elementAt(i);
            if (r[0].equals(KINDS[k]))
               xml.append("<" + r[0] + " name=\"" + escape(r[1]) + "\" description=\"" + escape(r[2]) + "\" refs=\""
                          + escape(r[3]) + "\" definition=\"" + escape(r[4]) + "\"/>");
         }
      return xml.append("</Dictionary>").toString();
   }

   private static String escape(String s)
   {
      return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
   }

   /** The rows of the objects of a request */
   private static Vector rows(String xml)
   {
      final Vector rows = new Vector();
      if (xml == null || xml.length() == 0)
         return rows;
      try {
         SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes a)
            {
               if (!qName.equals("Objects"))
                  rows.addElement(new String[] {qName, a.getValue("name"), a.getValue("description"), a.getValue("refs"),
                                                a.getValue("definition")});
            }
         });
      } catch (Exception e) {
         throw new Refusal("Unreadable request: " + e.getMessage());
      }
      return rows;
   }
}
