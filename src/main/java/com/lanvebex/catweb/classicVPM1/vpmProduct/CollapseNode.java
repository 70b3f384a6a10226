/*
 * For each leaf, closes its node in the tree currently showing it.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;

/**
 * Closes the nodes of leaves in the tree that shows them.
 */
public class CollapseNode
{
   public static void CollapseSelection(PELeaf[] pLeaves)
   {
      for (int i = 0; i < pLeaves.length; i++) {
         TreeIF tree = BookmarkTreeManager.getInstance().getCurrentTreeIF(pLeaves[i]);
         // Leaves that no tree shows, or whose nodes are already closed, are skipped.
         if (tree != null && tree.isOpen(pLeaves[i]))
            tree.closeNode(pLeaves[i], false);
      }
   }
}
