// Stand-in for the CATweb portal's registry of the open trees that commands drive.
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.portal.CATwebPortal;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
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
}
