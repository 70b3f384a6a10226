// Stand-in for the CATweb portal's PSN graph node: shows one PELeaf (its "PSNRep") in a plain tree.
package com.lanvebex.catweb.tree.vpm1psngraph;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;

import javax.swing.tree.TreePath;

public class VPM1PSNTreeNode extends VPMTreeNode
{
   private final PELeaf       _leaf;
   private final VPM1PSNGraph _graph;
   private boolean            _showLock = false;

   public VPM1PSNTreeNode(PELeaf leaf, VPM1PSNGraph graph)
   {
      _leaf = leaf;
      _graph = graph;
      setAllowsChildren(leaf instanceof PENode);
      leaf.putSystemProperty("PSNRep", this);
   }

   public PELeaf getPELeaf()
   {
      return _leaf;
   }

   public boolean isOpen()
   {
      return _graph.isExpanded(new TreePath(getPath()));
   }

   public void close()
   {
      _graph.collapsePath(new TreePath(getPath()));
   }

   public void setNoChildren()
   {
      removeAllChildren();
      _graph.getModel().nodeStructureChanged(this);
   }

   public void cutChild(VPM1PSNTreeNode child)
   {
      remove(child);
      _graph.getModel().nodeStructureChanged(this);
   }

   public void refresh()
   {
      _graph.getModel().nodeChanged(this);
   }

   public void updateFromPELeaf(boolean recursive, boolean open, boolean showLock)
   {
      _showLock = showLock;
      PELeaf[] children = (_leaf instanceof PENode) ? ((PENode)_leaf).getChildren() : null;
      if (children == null) {
         refresh();
         return;
      }
      java.util.Vector wasClosed = new java.util.Vector();
      for (int i = 0; i < getChildCount(); i++)
         if (!((VPM1PSNTreeNode)getChildAt(i)).isOpen())
            wasClosed.addElement(((VPM1PSNTreeNode)getChildAt(i)).getPELeaf());
      removeAllChildren();
      for (int i = 0; i < children.length; i++)
         add(new VPM1PSNTreeNode(children[i], _graph));
      _graph.getModel().nodeStructureChanged(this);
      if (open)
         _graph.expandPath(new TreePath(getPath()));
      for (int i = 0; i < getChildCount(); i++) {
         VPM1PSNTreeNode child = (VPM1PSNTreeNode)getChildAt(i);
         child.updateFromPELeaf(recursive, open && !wasClosed.contains(child.getPELeaf()), showLock);
      }
   }

   public void updateFromPELeaf(boolean recursive, boolean open)
   {
      updateFromPELeaf(recursive, open, _showLock);
   }

   /** While a command works on the tree, the user cannot use it */
   public void lockTree()
   {
      _graph.setEnabled(false);
   }

   public void unlockTree()
   {
      _graph.setEnabled(true);
   }

   /** The name; a link not committed is marked, and the lock owner shown when asked */
   public String toString()
   {
      Object lockUser = _leaf.getSystemProperty("LockUser");
      String name = _leaf.getName() + ((_leaf.getModification() > 0) ? "  [not committed]" : "");
      if (_showLock && lockUser != null && !"".equals(lockUser))
         return name + "  [locked by " + lockUser + "]";
      return name;
   }
}
