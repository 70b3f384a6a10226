// Stand-in for the CATweb portal's tree graph node.
package com.lanvebex.catweb.tree.vpmgraph;

import javax.swing.tree.DefaultMutableTreeNode;

public class VPMTreeNode extends DefaultMutableTreeNode
{
   public VPMTreeNode getFather()
   {
      return (VPMTreeNode)getParent();
   }

   public VPMTreeNode[] getChildren()
   {
      VPMTreeNode[] children = new VPMTreeNode[getChildCount()];
      for (int i = 0; i < children.length; i++)
         children[i] = (VPMTreeNode)getChildAt(i);
      return children;
   }
}
