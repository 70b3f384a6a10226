/*
 * Keeps one configuration node per handler name for the current part, building it on first
 * selection through the global DataDriverManager and caching it afterwards. getConfigHandlerList
 * records the part, so until it runs, selectConfigHandler can return only nodes that are already
 * cached. addLoadPSNAssembly stores a node built elsewhere under its own handler name, and that
 * name is then added to the handler list. resetTree drops one cached node and destroyAllAssemblies
 * drops all of them, while getLockInfo and expand read lock owners and deeper levels into nodes
 * already shown in a tree.
 */
package com.lanvebex.vpm1.tree.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

/** The PSNs of a VPM1 Tree, one per configuration handler */
public class VPM1TreeModel implements Model
{
   private static Trace treeTrace = Trace.getInstance("VPM1TreeModel");

   private String    _driverID   = null;
   private PELeaf    _part       = null;
   /**
    * Name given to addLoadPSNAssembly; it stays null until then, and haveLoadPSNAssembly tests
    * exactly that.
    */
   private String    _loadPSNCH  = null;
   /**
    * Maps a handler name to its configuration node. It is a Hashtable, so a null handler name
    * throws NullPointerException on put or get.
    */
   private Hashtable _assemblies = new Hashtable();

   public void initializeModel(String driverID)
   {
      treeTrace.println("VPM1TreeModel::initializeModel [" + driverID + "]");
      _driverID = driverID;
   }

   public String getDriverID()
   {
      return _driverID;
   }

   private DataDriverManager getDataDriverManager()
   {
      return (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
   }

   public String[] getConfigHandlerList(PELeaf part, boolean assemblyRoot)
   {
      treeTrace.println("VPM1TreeModel::getConfigHandlerList");
      // Remembered so that a later selectConfigHandler can build a tree for this part.
      _part = part;
      Vector list = new Vector();
      // The no-configuration entry is always first, followed by the part's handlers and then the
      // loaded handler, if any. For example, handlers A and B give [WITHOUT_CONFIGURATION, A, B].
      list.addElement(vpmTreeServices.WITHOUT_CONFIGURATION);
      PELeaf[] chs = getDataDriverManager().queryObjectbyUuid(part.getUuid(), "CONFIG_HANDLER", _driverID, new Context()).getReturnValues();
      for (int i = 0; i < chs.length; i++)
         list.addElement(chs[i].getName());
      if (_loadPSNCH != null)
         list.addElement(_loadPSNCH);
      return (String[])list.toArray(new String[0]);
   }

   public String getDefaultCH(PELeaf part, String[] list)
   {
      // Returns the first real handler when one exists, otherwise the no-configuration entry. With
      // [WITHOUT_CONFIGURATION, A, B] this gives A. A list from getConfigHandlerList always has at
      // least one entry.
      return (list.length > 1) ? list[1] : list[0];
   }

   public void addLoadPSNAssembly(String ch, PELeaf chNode, PELeaf root)
   {
      treeTrace.println("VPM1TreeModel::addLoadPSNAssembly [" + ch + "]");
      // Only one loaded handler name is kept, so a second call replaces it, while the earlier node
      // remains in the map.
      _loadPSNCH = ch;
      _assemblies.put(ch, chNode);
   }

   public boolean haveLoadPSNAssembly()
   {
      return _loadPSNCH != null;
   }

   public String getloadPSNCHName()
   {
      return _loadPSNCH;
   }

   /** The configuration node of the PSN of the part under that handler, with the part and its first level */
   public PELeaf selectConfigHandler(String ch)
   {
      treeTrace.println("VPM1TreeModel::selectConfigHandler [" + ch + "]");
      // A cached node, including one added by addLoadPSNAssembly, is returned as it is, without
      // being read again.
      PELeaf cfgNode = (PELeaf)_assemblies.get(ch);
      if (cfgNode != null)
         return cfgNode;
      if (_part == null)
         return null;

      // The part is copied into a node and made the only child of a temporary configuration node.
      // Its uuid joins the part's full uuid with the handler name, so each handler gets a distinct
      // key.
      PENode root = new PENode(_part.getUuid(), _part.getType(), _part.getAttributeValues());
      root.setName(_part.getName());
      PENode cfg = new PENode(new UriUuid("NONE%" + _part.getUuid().toFullString() + "%" + ch), new PEType("TEMP_CONFIG_HANDLER", new String[0]), new String[0]);
      cfg.setName(ch);
      cfg.setChildren(new PELeaf[] {root});
      // Reads two levels below cfg, which are the part and its first level, before the node is
      // cached.
      getDataDriverManager().navigateObject2(cfg, null, 2, true);
      _assemblies.put(ch, cfg);
      return cfg;
   }

   public void resetTree(String ch)
   {
      // The next selectConfigHandler for this name builds and reads the node again.
      _assemblies.remove(ch);
   }

   public void destroyAllAssemblies()
   {
      _assemblies.clear();
   }

   /** Reads the lock owner of the given leaves and the nodes read below them (below root when none is given) */
   public void getLockInfo(PELeaf root, PELeaf[] selected)
   {
      treeTrace.println("VPM1TreeModel::getLockInfo");
      // With no selection, the walk starts from root.
      PELeaf[] leaves = (selected != null) ? selected : new PELeaf[] {root};
      for (int i = 0; i < leaves.length; i++)
         readLock(leaves[i]);
   }

   private void readLock(PELeaf leaf)
   {
      // Queries the object again by uuid and type and stores the first hit's LOCK_USER as the
      // LockUser system property. If nothing is found, the property is left unchanged.
      PELeaf[] found = getDataDriverManager().queryObjectbyUuid(leaf.getUuid(), leaf.getType().getName(), _driverID, new Context()).getReturnValues();
      if (found.length > 0)
         leaf.putSystemProperty("LockUser", found[0].getValueForAttributeAsId("LOCK_USER"));
      // Recurses only through children already read; a node whose children are null ends the walk.
      PELeaf[] children = (leaf instanceof PENode) ? ((PENode)leaf).getChildren() : null;
      for (int i = 0; children != null && i < children.length; i++)
         readLock(children[i]);
   }

   public void expand(PELeaf father, int level)
   {
      treeTrace.println("VPM1TreeModel::expand [" + level + "]");
      // Reads level more levels below father into the existing nodes.
      getDataDriverManager().navigateObject2(father, null, level, true);
      PELeaf top = father;
      // Climbs to the topmost ancestor, whose lock display status decides how the refreshed node
      // shows locks.
      while (top.getFather() != null)
         top = top.getFather();
      // Only a leaf shown in the graph carries PSNRep, so for any other leaf the data is read but
      // nothing is redrawn.
      VPM1PSNTreeNode node = (VPM1PSNTreeNode)father.getSystemProperty("PSNRep");
      if (node != null)
         node.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(top));
   }
}
