// Stand-in for the CATweb portal's PSN graph widget: a plain tree of VPM1PSNTreeNodes.
package com.lanvebex.catweb.tree.vpm1psngraph;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class VPM1PSNGraph extends JTree
{
   public VPM1PSNGraph()
   {
      super(new DefaultTreeModel(null, true));
   }

   public DefaultTreeModel getModel()
   {
      return (DefaultTreeModel)super.getModel();
   }

   public void setRoot(PELeaf root)
   {
      VPM1PSNTreeNode node = new VPM1PSNTreeNode(root, this);
      getModel().setRoot(node);
      node.updateFromPELeaf(true, true, false);
   }

   public PELeaf[] getSelectionAsPELeaf()
   {
      TreePath[] paths = getSelectionPaths();
      PELeaf[] leaves = new PELeaf[paths == null ? 0 : paths.length];
      for (int i = 0; i < leaves.length; i++)
         leaves[i] = ((VPM1PSNTreeNode)paths[i].getLastPathComponent()).getPELeaf();
      return leaves;
   }

   public void setSelection(PELeaf[] leaves)
   {
      clearSelection();
      for (int i = 0; i < leaves.length; i++) {
         VPM1PSNTreeNode node = (VPM1PSNTreeNode)leaves[i].getSystemProperty("PSNRep");
         if (node != null)
            addSelectionPath(new TreePath(node.getPath()));
      }
   }

   public PELeaf getFocus()
   {
      TreePath lead = getLeadSelectionPath();
      return lead == null ? null : ((VPM1PSNTreeNode)lead.getLastPathComponent()).getPELeaf();
   }

   // A plain tree has no drawing to move
   public void MoveBy(double dx, double dy)
   {
   }
}
