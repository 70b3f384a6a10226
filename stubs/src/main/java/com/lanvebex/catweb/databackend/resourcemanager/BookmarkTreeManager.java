// Stand-in for the CATweb portal's registry of the open trees that commands drive: it forwards to the active tree.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;

import java.util.Hashtable;

public class BookmarkTreeManager
{
   private static BookmarkTreeManager _instance = new BookmarkTreeManager();

   private Hashtable _trees = new Hashtable();

   public static BookmarkTreeManager getInstance()
   {
      return _instance;
   }

   public void registerTreeIF(String name, TreeIF tree)
   {
      _trees.put(name, tree);
   }

   /** The tree of the active CATlet, where the user works on the leaf */
   public TreeIF getCurrentTreeIF(PELeaf leaf)
   {
      Object active = CATwebPortal.getInstance().getActive();
      return _trees.contains(active) ? (TreeIF)active : null;
   }

   public boolean isOpen(PELeaf leaf)
   {
      TreeIF tree = getCurrentTreeIF(leaf);
      return tree != null && tree.isOpen(leaf);
   }

   public void closeNode(PELeaf leaf, boolean clearCache)
   {
      TreeIF tree = getCurrentTreeIF(leaf);
      if (tree != null)
         tree.closeNode(leaf, clearCache);
   }

   public void update()
   {
      TreeIF tree = getCurrentTreeIF(null);
      if (tree != null)
         tree.update();
   }

   public void update(PELeaf leaf)
   {
      TreeIF tree = getCurrentTreeIF(leaf);
      if (tree != null)
         tree.updateLeaf(leaf);
   }

   public void setSelection(PELeaf[] leaves)
   {
      TreeIF tree = getCurrentTreeIF(null);
      if (tree != null)
         tree.setSelection(leaves);
   }

   public void displayMessage(String message)
   {
      TreeIF tree = getCurrentTreeIF(null);
      if (tree != null)
         tree.addMessage(message);
   }

   /** Adds a link not committed yet: a copy of the child, marked modified, under the father (its children read first) */
   public PELeaf addNoCommittedLink(PELeaf father, PELeaf child)
   {
      PELeaf link = (child instanceof PENode) ? ((PENode)child).PENodeClone() : child.PELeafClone();
      link.setModification(1);
      if (((PENode)father).getChildren() == null)
         ((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).navigateObject2(father, null, 1, true);
      TreeIF tree = getCurrentTreeIF(father);
      return (tree != null) ? tree.addLink(father, link, true) : TreeServices.addLink(father, link, true);
   }
}
