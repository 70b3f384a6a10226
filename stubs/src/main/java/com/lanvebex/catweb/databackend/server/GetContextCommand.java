// Part of the VPM1 server replacement: Get Context, the product structures in which a part is used (from links.csv).
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;

import java.util.Hashtable;
import java.util.Vector;

public class GetContextCommand implements VPM1Command
{
   private static final String[] CARRIED = {"_VpmUuid", "_GraphIdNew"};

   /** A part used in several products (_VpmUuid): a next step with one command per product to choose from; else, or
       once chosen (_ContextRoot), the context: the product (_Root) in a new graph (_GraphIdNew, a PSN opened on the
       server) with the links on the ways down to the part (_ExpandedDependencies) */
   public PAResult execute(VPM1Server server, Hashtable inputs)
   {
      String part = VPM1Server.coidOf((String)inputs.get("_VpmUuid"));
      if (server.getPart(part) == null)
         return new PAResult(1, "No object of uuid " + inputs.get("_VpmUuid") + " in the database", null);
      String product = (String)inputs.get("_ContextRoot");
      Vector products = new Vector();
      productsOf(server, part, products);
      if (product == null && products.size() > 1) {
         PAResult choice = new PAResult(0, server.getPart(part)[3] + " is used in " + products.size() + " product structures", null);
         for (int i = 0; i < products.size(); i++) {
            PACommand command = new PACommand(server.getPart((String)products.elementAt(i))[3], "GetContext");
            command.getHiddenAttributes().put("_ContextRoot", products.elementAt(i));
            for (int j = 0; j < CARRIED.length; j++)
               if (inputs.get(CARRIED[j]) != null)
                  command.getHiddenAttributes().put(CARRIED[j], inputs.get(CARRIED[j]));
            choice.add(command);
         }
         return choice;
      }
      if (product == null)
         product = (String)products.firstElement();
      Vector rows = new Vector();
      waysDown(server, product, part, 1, rows);
      String[] root = server.getPart(product);
      Hashtable context = new Hashtable();
      context.put("_Root", "|" + server.uuidOf(root) + "|PART_NUMBER|" + root[3] + "|");
      context.put("_GraphId", inputs.get("_GraphIdNew"));
      server.getModifications().open((String)inputs.get("_GraphIdNew"), product, null);
      context.put("_ExpandedDependencies", new PAList(10, (String[])rows.toArray(new String[0])));
      return new PAResult(0, null, null).add(new PAAttribute("_ExpandDependenciesInstance", context));
   }

   /** The products (parts without father) above a part, or the part itself */
   private static void productsOf(VPM1Server server, String coid, Vector products)
   {
      boolean used = false;
      for (String[] link : server.getLinks())
         if (link[1].equals(coid)) {
            used = true;
            productsOf(server, link[0], products);
         }
      if (!used && !products.contains(coid))
         products.addElement(coid);
   }

   /** The rows "depth;uuid;type;name;revision;description;lock user;1 for an occurrence of the part, else 0" of the links
       below a part that lie on the ways down to the part, depth first */
   private static boolean waysDown(VPM1Server server, String coid, String part, int depth, Vector rows)
   {
      boolean found = false;
      for (String[] link : server.getLinks()) {
         Vector below = new Vector();
         boolean occurrence = link[1].equals(part);
         if (link[0].equals(coid) && (waysDown(server, link[1], part, depth + 1, below) || occurrence)) {
            String[] child = server.getPart(link[1]);
            rows.addElement(depth + ";" + server.uuidOf(child) + link[2] + ";" + child[2] + ";" + child[3] + ";" + child[4]
                            + ";" + child[5] + ";" + child[6].trim() + ";" + (occurrence ? 1 : 0));
            rows.addAll(below);
            found = true;
         }
      }
      return found;
   }
}
