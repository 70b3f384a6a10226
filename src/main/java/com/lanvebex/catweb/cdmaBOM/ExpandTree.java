package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;

import java.util.Vector;

/**
 * Builds under a node the tree the server expanded. The server gives it as a list of rows
 * "depth;uuid;type;name;revision;description;lock user;1 for a leaf to select, else 0[;modification]", depth first,
 * depth 1 for the children of the node; the values are those of the type's attributes.
 */
public class ExpandTree
{
   private static Trace vpmTrace = Trace.getInstance("VPM1-ExpandTree");

   private String _driverID;

   public ExpandTree(String driverID)
   {
      _driverID = (driverID == null) ? vpmPAMServices.CLASSIC_VPM1 : driverID;
   }

   /** Builds the rows of the attribute's property under the node: [0] the children of the node, [1] the leaves to select */
   public Vector buildTree(PENode node, PAAttribute attribute, boolean keepChildren, String property, boolean select) throws PortalAccessException
   {
      String[] rows = (String[])((PAList)attribute.getProperty(property)).getValues();
      vpmTrace.println("ExpandTree::buildTree [" + node.getName() + "] " + rows.length + " rows");
      Vector fathers = new Vector();
      fathers.addElement(node);
      Vector selected = new Vector();
      for (int i = 0; i < rows.length; i++) {
         String[] row = rows[i].split(";", -1);
         int depth = Integer.parseInt(row[0]);
         PEType type = vpmTypeServices.get(_driverID).getType(row[2]);
         String[] values = {row[3], row[4], row[5], row[6]};
         PELeaf leaf = "PART_LIST".equals(row[2]) ? new PENode(vpmDataServices.toCDMAUuid(row[1]), type, values)
                                                  : new PELeaf(vpmDataServices.toCDMAUuid(row[1]), type, values);
         leaf.setName(row[3]);
         if (row.length > 8)
            leaf.setModification(Integer.parseInt(row[8]));
         fathers.setSize(depth);
         TreeServices.addLink((PELeaf)fathers.elementAt(depth - 1), leaf, false);
         fathers.addElement(leaf);
         if ("1".equals(row[7]))
            selected.addElement(leaf);
      }
      Vector info = new Vector();
      info.addElement(node.getChildren());
      info.addElement(selected.toArray(new PELeaf[0]));
      return info;
   }
}
