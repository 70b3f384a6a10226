/*
 * Hosts a VPM1 product-structure tree inside a portal CATlet. It pairs one VPM1TreeView with one
 * VPM1TreeModel and, in start, loads a root part by UUID from the data driver manager. The user
 * then picks a configuration handler, and the root it resolves to becomes the displayed tree; the
 * class also serves the TreeIF callbacks that open, close, explode and relink nodes. Each data
 * leaf reaches its GUI node through its "PSNRep" system property, and lock display follows the
 * "DisplayLockStatus" property written on the root. Static lists shared by all instances track
 * open trees by name so activate, stop and gotoAssembly can switch between them. Paste, cut,
 * replace and commit park a leaf in dataObjectStore under a temporary key and fire the URL a
 * VPMCmd builds from it.
 */
package com.lanvebex.vpm1.tree.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.vpm1BOMDataModel;
import com.lanvebex.catweb.cdmaBOM.vpm1QueryModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCmd;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMItemManager;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CollapseNode;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.vpm1.tree.catlet.model.VPM1TreeModel;
import com.lanvebex.vpm1.tree.catlet.view.VPM1TreeView;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/** A CATlet to display a VPM1 Tree */
public class VPM1TreeCATlet extends CATlet implements PortalURLHandler, 
                                                      TreeIF
{
   /**
    * Shared trace channel; each method logs its entry through it.
    */
   private static Trace treeTrace               = Trace.getInstance("VPM1TreeCATlet");

   /**
    * The parameter fields below are filled by the setters before start reads them; this one is the
    * dataObjectStore key of the PSN root leaf and is used only together with the config handler
    * name and key.
    */
   private String _param_objectStoreKey         = null;             // root
   private String _param_objectName             = null;             // instanceName
   private String _param_objectUUID             = null;             // objectuuid
   private String _param_driver_id              = null;             // driver_id
   /**
    * Name of the configuration handler to preload with the PSN assembly; start needs it alongside
    * both store keys.
    */
   private String _param_ConfigHandler          = null;             
   private String _param_ConfigHandlerKey       = null;
   /**
    * dataObjectStore key of a PELeaf array that start passes to setSelection once a root was
    * found.
    */
   private String _param_SelectedObjectsKey     = null;

   /**
    * Stays null until the first activate that keeps this CATlet open; that null check is what
    * stops an instance from being registered twice in the static lists.
    */
   private String CATletName                     = null;
   /**
    * Displayed root, set through setRoot once a configuration handler resolves; update,
    * getLockInfo and setLockStatusCurrentRoot dereference it, so it must be set before they run.
    */
   public  PELeaf root                          = null;
   /**
    * Mirrored into the root's "DisplayLockStatus" property by setLockStatusCurrentRoot.
    */
   public boolean showLockCurrentRoot           = false;
   
   private static String l_VPM1TreeCATlet_name  = VPM1TreeLanguage.getWidgetsString("VPM1TreeCATlet_name");  
   private static   String msg_NoAssemblyAvailable        = VPM1TreeLanguage.getMessagesString("msg_NoAssemblyAvailable"); 
   /**
    * Open tree instances and, in the next list, their names, shared by every instance; activate
    * appends to both, stop removes from both, and each change is pushed to every listed view
    * through updateAssemblyNames.
    */
   private static Vector  VPMTreeCATletList        = new Vector();
   private static Vector  VPMTreeCATletNameList    = new Vector();
   /**
    * Name of the tree activated last; activate prefers it when redirecting a CATlet opened without
    * a UUID, and stop or closeVPM1Tree clear it when that tree goes away.
    */
   private static String  last_CATlet_Used_Name     = null;
   
   private InformationObject infoObj              = null;
   private DataClipboardManager clipboard         = null;
   
   /**
    * Static map from upper-cased full UUID string to a leaf's modification code; createModList
    * fills it when a node closes, updateModtype drains it after expand, and resetTree empties it.
    */
   public static Hashtable modified = new Hashtable();

	public VPM1TreeCATlet()
	{
      treeTrace.println("VPM1TreeCATlet::VPM1TreeCATlet");
      treeTrace.println("CATlet Name = "+getCATletName());
      // A veto of the name change is ignored, leaving the inherited name in place.
      try {
         setCATletName(l_VPM1TreeCATlet_name);
      } catch (PropertyVetoException e) { }
		
      // Create the view(s) and model(s)
      views = new ViewInterface[1];
      views[0] = new VPM1TreeView(this);
      models = new Model[1];
      models[0] = new VPM1TreeModel();
      
      // Both services are looked up once from the global directory; copy uses the clipboard, and
      // the command methods need infoObj for VPMItemManager.
      infoObj = (InformationObject)DataGlobalDirectoryServer.get("InformationObject");
      clipboard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
	}

   public void start()
	{
      treeTrace.println("VPM1TreeCATlet::start");
      
      String objectUUID = getObjectUUID();
      String driverID   = getDriverID();
      // The view component is fetched here but added only after the model is initialized with the
      // driver ID; every later model call in start relies on that initialization.
      Component gui = views[0].getGUI();

      
        ((VPM1TreeModel)models[0]).initializeModel(driverID); 
      add(gui);
      
      String root_PENodeReferenceKey  = getPortalObject(); 
      String configHandlerKey         = getConfigHandlerKey();
      String configHandler            = getConfigHandler();

      // Local root that shadows the field; it only feeds updateConfigHandlerList, and the field
      // itself is set later by setRoot when a handler is selected.
      PELeaf root = null;
      
      // Queries in "PART_LIST" mode and keeps only the first returned leaf; a null result or an
      // empty array leaves root null, so nothing further is shown.
      if (objectUUID !=null && driverID!=null) {
         DataDriverManager pDataDrvManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
         Context ctx = new Context();
         returnValue retval = pDataDrvManager.queryObjectbyUuid(vpmDataServices.toCDMAUuid(objectUUID), "PART_LIST", driverID, ctx); 
         if (retval != null) {
            PELeaf[] leafs = retval.getReturnValues();
            if (leafs != null && leafs.length > 0) {
               root= leafs[0];
            }
         }
      }

      PELeaf root_PENodeReference = null;
      PELeaf configHandler_PENodeReference = null;



      // The PSN assembly is loaded only when both store keys and the handler name are present and
      // both keys resolve to PELeaf objects; if either lookup fails, both references are reset so
      // no half pair reaches the model.
      if (root_PENodeReferenceKey != null && configHandler != null && configHandlerKey != null)
      {
         Object tmp = dataObjectStore.get(root_PENodeReferenceKey);
         if (tmp != null && tmp instanceof PELeaf)
            root_PENodeReference = (PELeaf)tmp;
        
         tmp = dataObjectStore.get(configHandlerKey);
         if (tmp != null && tmp instanceof PELeaf)
            configHandler_PENodeReference = (PELeaf)tmp;

         if ((root_PENodeReference == null) || (configHandler_PENodeReference == null))
         {
            root_PENodeReference = null;
            configHandler_PENodeReference = null;
         }
      }

      if (root_PENodeReference != null && configHandler_PENodeReference != null && configHandler!=null)
      {
         ((VPM1TreeModel)getModel()).addLoadPSNAssembly(configHandler, configHandler_PENodeReference, root_PENodeReference);
      }

      // Without a root, handler setup, bookmark registration and the initial selection are all
      // skipped.
      if (root !=null)
      {
         treeTrace.println("Root name is = "+root.getName());
         // Because a non-null root is passed, this fills the handler list and also selects the
         // default handler, which sets the field root; the tree is then registered under the
         // view's tree name so BookmarkTreeManager can call back through TreeIF.
         updateConfigHandlerList(root);
         
        
         // Registering the Tree into BookmarkTreeManager
         BookmarkTreeManager.getInstance().registerTreeIF(getTreeName(), this);

         // ---
         // Set the selection
         // ---

         String selectedObjectsKey = getSelectedObjectsKey();
         if (selectedObjectsKey != null)
         {
            setSelection((PELeaf[])dataObjectStore.get(selectedObjectsKey));
         }
      }
	}

	public void stop()
	{
      treeTrace.println("VPM1TreeCATlet::stop");
      // Unregisters this tree by identity and its name by value, then refreshes the assembly name
      // list in each remaining tree's view.
      VPMTreeCATletList.removeElement(this);
      treeTrace.println("CATlet Name = "+getCATletName());
      boolean ret = VPMTreeCATletNameList.contains(getCATletName());
      VPMTreeCATletNameList.removeElement(getCATletName());
      // Clearing the last-used name keeps activate from redirecting to a tree that is gone.
      if (CATletName != null && CATletName.equals(last_CATlet_Used_Name))
         last_CATlet_Used_Name = null;

      int sze = VPMTreeCATletList.size();
      for(int i=0; i<sze; i++){
         ((VPM1TreeCATlet)VPMTreeCATletList.elementAt(i)).updateAssemblyNames();
      }
	}
	
	
	public void cleanup()
	{
      // Listeners are removed from the view before the model destroys its assemblies.
      treeTrace.println("VPM1TreeCATlet::cleanup");

      ((VPM1TreeView)views[0]).removeListeners();
      ((VPM1TreeModel)models[0]).destroyAllAssemblies();
	}
	
	public void activate()
	{
      treeTrace.println("VPM1TreeCATlet::activate");
      treeTrace.println("getCATletName = "+getCATletName());
      treeTrace.println("CATletName    = "+CATletName);
      treeTrace.println("last CATlet   = "+last_CATlet_Used_Name);
      
      // Traced decision: with no UUID and no open trees, the user is told no assembly is available
      // and this CATlet closes. With no UUID and names ["A","B"] open, "B" is activated, or the
      // last-used name if one is set, and this CATlet closes. Otherwise this instance is a real
      // tree.
      int occ = VPMTreeCATletNameList.size();
      
      if(getObjectUUID() == null && occ==0){
         treeTrace.println("No CATlet opened ");
         CommonSupport.sendNonAckMessage(1, 
                                         msg_NoAssemblyAvailable);  
         CommonSupport.closeCATlet(this);
         return;
      }
      else if(getObjectUUID() == null && occ>0 && VPMTreeCATletNameList.elementAt(occ-1)!=null){
         String name = (String)VPMTreeCATletNameList.elementAt(occ-1);
         if(last_CATlet_Used_Name!=null){
            name = last_CATlet_Used_Name;
         }
         treeTrace.println("Activating CATlet = "+ name);
         CommonSupport.activateCATlet(name);
         CommonSupport.closeCATlet(this);
         return;
      }
      
      // First real activation only: registers this tree and its name, then updates the name list
      // of every tree, including this one.
      if (CATletName == null){
         treeTrace.println("CATletName = null");
         CATletName = getCATletName();
         VPMTreeCATletList.addElement(this); 
         VPMTreeCATletNameList.addElement(CATletName);
         occ = VPMTreeCATletList.size(); 
         for(int i=0; i<occ; i++){
            ((VPM1TreeCATlet)VPMTreeCATletList.elementAt(i)).updateAssemblyNames();
         }
      }
      
      treeTrace.println("Setting the last_CATlet_Used_Name to "+CATletName);
      // Every activation of a real tree marks it as last used.
      last_CATlet_Used_Name = CATletName;
	}
	
   
   public void updateAssemblyNames(){
      treeTrace.println("VPM1TreeCATlet::updateAssemblyNames");
      // Skips the refresh if the view array or its view is not there yet.
      if (views != null && views.length > 0 && views[0]!=null) {
         ((VPM1TreeView)views[0]).updateAssemblyNames(VPMTreeCATletNameList);
         ((VPM1TreeView)views[0]).activateAssemblyName(CATletName);
      }
   }
	
   public void newVPM1Tree()
	{
      treeTrace.println("VPM1TreeCATlet::newVPM1Tree");
      ApplicationPortalURLHelper portalURLHelper = null;

		portalURLHelper = new ApplicationPortalURLHelper();
      // Builds a PSN graph URL from this tree's driver, object UUID and instance name and fires it
      // as a portal event.
      String pUrl = vpmTreeServices.getURLForPSNGraph(getDriverID(), getObjectUUID(), getInstanceName(),null,null,null);
      treeTrace.println("Firing url = [" + pUrl + "]");
		portalURLHelper.firePortalURLEvent(pUrl);
	}

	/**
	 * Marks this tree's own name active in the view before switching, then asks the portal to
	 * bring the named CATlet forward.
	 */
	public void gotoAssembly(String aCATletName){
      treeTrace.println("VPM1TreeCATlet::gotoAssembly");
      // Mark the current assembly name as active in the view
      ((VPM1TreeView)views[0]).activateAssemblyName(CATletName);
      
      // activate the requested CATlet
      CommonSupport.activateCATlet(aCATletName);
   }


	/**
	 * Reset runs only with a handler name and only if the driver lets the current PSN close; the
	 * model is reset, the handler reselected and the shared modification table emptied.
	 */
	public void resetTree(String pConfigHandler)
	{
      treeTrace.println("VPM1TreeCATLet::resetTree [" + pConfigHandler + "]");

      if (pConfigHandler == null)
			return;

      if (closePSN() == false)
         return;

    ((VPM1TreeModel)models[0]).resetTree(pConfigHandler); 
      selectConfigHandler(pConfigHandler);
      modified.clear();

	}
   
   /**
    * Asks the driver to close the PSN under the field root; a negative error code such as -1
    * refuses and gives false, while 0 or above allows it. resetTree, closeVPM1Tree and askStop all
    * depend on this answer.
    */
   private boolean closePSN(){
      treeTrace.println("VPM1TreeCATlet::closePSN");
      DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
      returnValue rtv = dataDriverManager.closePSN((PENode)root);      
      boolean auth = (rtv.getErrorCode()<0)?false:true;
      treeTrace.println("VPM1TreeCATlet::closePSN autorised = "+auth);
      return auth;
   }

	public void deactivate()
	{
      treeTrace.println("VPM1TreeCATlet::deactivate");
	}
	
	public Model getModel()
	{
      treeTrace.println("VPM1TreeCATlet::getModel");

		return models[0];
	}
	
	public ViewInterface getView()
	{
      treeTrace.println("VPM1TreeCATlet::getView");

		return views[0];
	}

	/**
	 * Nothing closes if the driver refuses; otherwise the last-used name is forgotten so activate
	 * will not redirect here, and the CATlet is closed.
	 */
	public void closeVPM1Tree()
	{
      treeTrace.println("VPM1TreeCATlet::closeVPM1Tree");
      
      if (closePSN() == false)
         return;
      
      last_CATlet_Used_Name = null;
      CommonSupport.closeCATlet(this);
	}

   // --
   //    PortalURLHandler interface
   // --

   public void handlePortalURL(PortalURL[] aPortalURL)
	{
	}

   // -- 
   //    Methods to set/get parameters
   // -- 

   public String getPortalObject()
   {
      treeTrace.println("VPM1TreeCATlet::getPortalObject");
      return _param_objectStoreKey;
   }

   public void setPortalObject(String aPortalObjectKey)
   {
      treeTrace.println("VPM1TreeCATlet::setPortalObject ["+aPortalObjectKey+"]");
      _param_objectStoreKey = aPortalObjectKey;
   }
   
   
   public String getInstanceName()
	{
      treeTrace.println("VPM1TreeCATlet::getInstanceName");
      return _param_objectName;
	}

   /**
    * The instance name also becomes the CATlet name, which activate records and the tree switch
    * list displays.
    */
   public void setInstanceName(String aInstanceName)
   {
      treeTrace.println("VPM1TreeCATlet::setInstanceName ["+aInstanceName+"]");
      _param_objectName = aInstanceName;
		
      try {
         this.setCATletName(_param_objectName);
      }catch (PropertyVetoException e) {}

   }

   public String getObjectUUID()
	{
      treeTrace.println("VPM1TreeCATlet::getObjectUUID");
      return _param_objectUUID;
	}

   public void setObjectUUID(String aObjectUUID)
   {
      treeTrace.println("VPM1TreeCATlet::setObjectUUID ["+aObjectUUID+"]");
      _param_objectUUID = aObjectUUID;
   }

   public String getDriverID()
	{
      treeTrace.println("VPM1TreeCATlet::getDriverID");
      return _param_driver_id;
	}

   public void setDriverID(String aDriverID)
   {
      treeTrace.println("VPM1TreeCATlet::setDriverID = ["+aDriverID+"]");
      _param_driver_id = aDriverID;
   }

	public void setConfigHandler(String aConfigHandler)
	{
      treeTrace.println("VPM1TreeCATlet::setConfigHandler");
		_param_ConfigHandler = aConfigHandler;
	}

	public String getConfigHandler()
	{
      treeTrace.println("VPM1TreeCATlet::getConfigHandler");
		return _param_ConfigHandler;
	}

   public void setConfigHandlerKey(String aConfigHandlerKey)
	{
      treeTrace.println("VPM1TreeCATlet::setConfigHandlerKey");
		_param_ConfigHandlerKey = aConfigHandlerKey;
	}

	public String getConfigHandlerKey()
	{
      treeTrace.println("VPM1TreeCATlet::getConfigHandlerKey");
		return _param_ConfigHandlerKey;
	}

   public void setSelectedObjectsKey(String aSelectedObjectsKey)
	{
      treeTrace.println("VPM1TreeCATlet::setSelectedObjectsKey");
		_param_SelectedObjectsKey = aSelectedObjectsKey;
	}

	public String getSelectedObjectsKey()
	{
      treeTrace.println("VPM1TreeCATlet::getSelectedObjectsKey");
		return _param_SelectedObjectsKey;
	}

   /**
    * @see TreeIF#updateLeaf(PELeaf)
    */
   public void updateLeaf(PELeaf leaf) {
      treeTrace.println("VPM1TreeCATlet::updateLeaf - TreeIF");
      
      // The GUI node for a leaf is kept as its "PSNRep" system property; a leaf without one is
      // skipped.
      VPM1PSNTreeNode node = (VPM1PSNTreeNode)leaf.getSystemProperty("PSNRep");
      if (node !=null)
         node.refresh();
   }
   
   /**
    * @see TreeIF#update()
    */
   public void update() {
      treeTrace.println("VPM1TreeCATlet::update - TreeIF - Not Implemented");
      
      // Needs the field root and its GUI node; lock info is re-read only while lock display is on,
      // then the root node is redrawn from the data with the root's lock flag.
      VPM1PSNTreeNode node = (VPM1PSNTreeNode)root.getSystemProperty("PSNRep");
      
      if (getLockStatusCurrentRoot())
         ((VPM1TreeModel)models[0]).getLockInfo(root, null);
      
      node.refresh();
      node.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
   }


   /**
    * @see TreeIF#addLink(PELeaf, PELeaf, boolean)
    */
   public PELeaf addLink(PELeaf father, PELeaf child, boolean update) {
      treeTrace.println("VPM1TreeCATlet::addLink - TreeIF");
      // After linking in the data, the whole tree is refreshed from the root, not just the father.
      PELeaf result = TreeServices.addLink(father, child, update);
      
      update();
      
      return result;
   }
   
   
   /**
    * @see TreeIF#removeLink(PELeaf, boolean)
    */
   public void removeLink(PELeaf link, boolean update) {
      treeTrace.println("VPM1TreeCATlet::removeLink - TreeIF");
      // The data link is removed first, then the father is refreshed and the child's GUI node is
      // cut from its GUI parent.
      TreeServices.removeLink(link, update);
      
      updateLeaf(link.getFather());

      VPM1PSNTreeNode node = (VPM1PSNTreeNode)link.getSystemProperty("PSNRep");
      if (node != null)
         ((VPM1PSNTreeNode)node.getFather()).cutChild(node);
   }
   
   /**
    * @see TreeIF#replaceLink(PELeaf, PELeaf, boolean, boolean, boolean)
    */
   public PELeaf replaceLink(PELeaf link, PELeaf newChild, 
                             boolean setExternal, boolean inheritOccurrence,
                             boolean createNewOccurrence) {
      // Same pattern as addLink: the data change happens first, then a full refresh from the root.
      PELeaf result = TreeServices.replaceLink(link, newChild, setExternal, 
                                               inheritOccurrence, 
                                               createNewOccurrence);
      
      update();
      
      return result;
   }
   
   
   
   /**
    * @see TreeIF#openNode(PELeaf)
    */
   public void openNode(PELeaf thePENode) {
      treeTrace.println("VPM1TreeCATlet::openNode(PELeaf aLeaf) - TreeIF");
      // Defaults to exploding on the server.
      openNode(thePENode, true);
   }
   /**
    * @see TreeIF#openNode(PELeaf, boolean)
    */
   public void openNode(PELeaf aLeaf, boolean ExplodeServer) {
      treeTrace.println("VPM1TreeCATlet::openNode(PELeaf aLeaf, boolean ExplodeServer) - TreeIF");
      treeTrace.println("aLeaf         = "+aLeaf.getName());
      treeTrace.println("ExplodeServer = "+ExplodeServer);
      DataDriverManager pDataDrvManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
      // Navigates one level down; when the leaf has a GUI node and lock display is on for the
      // root, lock info is refreshed for the root before the node redraws.
      returnValue retour = pDataDrvManager.navigateObject2(aLeaf, null, 1, ExplodeServer);
      
      VPM1PSNTreeNode m = (VPM1PSNTreeNode)aLeaf.getSystemProperty("PSNRep");
      if (m!=null){
         if (vpmDataServices.getRootDisplayLockStatus(root)){
            PELeaf[] pTabLeaf = new PELeaf[1];
            pTabLeaf[0] = root;
            getLockInfo(true, pTabLeaf);
         }
         m.updateFromPELeaf(true, true, vpmDataServices.getRootDisplayLockStatus(root));
      }
      
      
   }

   /**
    * @see TreeIF#closeNode(PELeaf, boolean)
    */
   public void closeNode(PELeaf aLeaf, boolean clearCache) {
      treeTrace.println("VPM1TreeCATlet::closeNode - TreeIF - clearCache = "+clearCache);
      VPM1PSNTreeNode m = (VPM1PSNTreeNode)aLeaf.getSystemProperty("PSNRep");
      // Modification codes of the node and all its GUI descendants are saved before closing so a
      // later expand can reapply them through updateModtype; a null node returns at once.
      createModList(m);
      
      if (m == null){
         treeTrace.println("VPM1TreeCATlet::closeNode - Cannot retrieve the VPM1PSNTreeNode");
         return;
      }
      
      // Setting a PENode's children to null drops the cached level, so the next open fetches it
      // again.
      if (clearCache && aLeaf instanceof PENode) {
         ((PENode)aLeaf).setChildren(null);
         treeTrace.println("VPM1TreeCATlet::closeNode - Cache cleared");
      }
      
      m.close();
         
   }
   /**
    * @see TreeIF#closeNodes(PELeaf[], boolean)
    */
   public void closeNodes(PELeaf[] pLeaves,boolean clearCache) {
      treeTrace.println("VPM1TreeCATlet::closeNodes - TreeIF - clearCache = "+clearCache);
      // Each leaf is closed in turn with the same cache flag.
      for (int i=0;i<pLeaves.length;i++){
         closeNode(pLeaves[i],clearCache);
      }
   }
   
   public boolean isOpen(PELeaf aLeaf){
      treeTrace.println("VPM1TreeCATlet::isOpen");
      
      // A leaf without a GUI node counts as closed.
      int o = 0;
      boolean ret = false;
      VPM1PSNTreeNode m = (VPM1PSNTreeNode)aLeaf.getSystemProperty("PSNRep");
         if (m == null){
         	treeTrace.println("VPM1TreeCATlet::isOpen - Cannot retrieve the VPM1PSNTreeNode");
	         o = 0;
	      }
	      else{
	         ret = m.isOpen();
	 		  treeTrace.println("return from node.isOpen = "+ret);
	      }
      return ret;
   }

   /**   
    * @see TreeIF#addMessage(String)
    */
   public void addMessage(String theMessage) {
      treeTrace.println("VPM1TreeCATlet::addMessage - TreeIF");
      ((VPM1TreeView)views[0]).displayMessage(theMessage);
   }
   

   /**
    * @see TreeIF#explode(PELeaf, int)
    */
   public void explode(PELeaf aLeaf, int level) {
      treeTrace.println("VPM1TreeCATlet::explode - TreeIF");
      treeTrace.println("aLeaf = "+aLeaf.getName());
      treeTrace.println("level = "+level);
      DataDriverManager pDataDrvManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
      // Navigates the requested number of levels on the server, then empties the GUI node's
      // children and rebuilds them from the data before refreshing the PSN view for that leaf.
      returnValue retour = pDataDrvManager.navigateObject2(aLeaf, null, level, true);
  
      VPM1PSNTreeNode nodeToUpdate = (VPM1PSNTreeNode)aLeaf.getSystemProperty("PSNRep");
      
      if (nodeToUpdate != null){
         nodeToUpdate.setNoChildren();
         nodeToUpdate.updateFromPELeaf(true,true,vpmDataServices.getRootDisplayLockStatus(root));
         PELeaf[] selectedLeaf = new PELeaf[1];
         selectedLeaf[0] = aLeaf;
         vpmTreeServices.RefreshPSN(selectedLeaf);
      }
      
   }

   
   
    /**
    * @see TreeIF#getTreeName()
    */
   public String getTreeName() {
	   return ((VPM1TreeView)views[0]).getTreeName();
   }

   /**
    * @see TreeIF#setSelection(PELeaf[])
    */
   public void setSelection(PELeaf[] thePENodes) {
      treeTrace.println("VPM1TreeCATlet::setSelection - TreeIF");
      
      // The view holds the selection; a repaint follows so it shows at once.
      int nbElem = thePENodes.length;
      treeTrace.println("nb nodes to select : "+thePENodes.length);
      ((VPM1TreeView)views[0]).setSelection(thePENodes);
      
      ((VPM1TreeView)views[0]).repaint();
   }

   /**
    * @see TreeIF#getSelection()
    */
   public PELeaf[] getSelection() {
   	treeTrace.println("VPM1TreeCATlet::getSelection - TreeIF");
   	
   	return ((VPM1TreeView)views[0]).getSelectionAsPELeaf();
      }

   public PELeaf getRootNode() {
      return root;
   }

   public void setRoot(PELeaf proot) {
   	treeTrace.println("VPM1TreeCATlet::setRoot = "+proot);

      // Besides storing the root, this derives its lock display, writes it to the root's property,
      // and hands the root to the view.
      root = proot;
      
      setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));
      
      ((VPM1TreeView)views[0]).setRoot(proot);      
      }
      
      
   public void expand(PELeaf pFather, int pLevel) {
   	treeTrace.println("VPM1TreeCATlet::expand");
      ((VPM1TreeModel) models[0]).expand(pFather,pLevel);
      
      // After the model expands, saved modification codes are reapplied to the father and its
      // loaded descendants.
      updateModtype(pFather);
      }
   
   /******************************************************************************************/
   /* METHODS SPECIFIC TO VPM1TREE TCATLET                                                   */
   /******************************************************************************************/
   
   /********************************************************************************
    * updateConfigHandlerList
    * fill the config handler list of the view and select the default config handler
    */	      

   public void updateConfigHandlerList(PELeaf normalRoot)
	{
      treeTrace.println("VPM1TreeCATlet::updateConfigHandlerList with [" + normalRoot + "]");

      // Traced: three handler names make the view show the default, and it is selected when
      // normalRoot is set. With one name the view choice is left alone, but the default is still
      // selected when normalRoot is set. A null normalRoot never selects.
      String  defConfHandler  = null;
      boolean bAssemblyRoot   = true;
      PELeaf  theRoot = null;
      
      // A null argument falls back to the field root for building the list.
      if (normalRoot == null)
         theRoot = root;
      else
         theRoot = normalRoot;
      
      if(theRoot == null){
         treeTrace.println("NO ROOT TO SET");
         return;
      }

		String[] Tabchs = ((VPM1TreeModel)getModel()).getConfigHandlerList(theRoot, bAssemblyRoot);
		((VPM1TreeView)views[0]).setCHList(Tabchs);

		defConfHandler = ((VPM1TreeModel)getModel ()).getDefaultCH(normalRoot, Tabchs);
		// A preloaded PSN assembly overrides the model's default handler.
		if (((VPM1TreeModel)getModel ()).haveLoadPSNAssembly ())
			defConfHandler	= ((VPM1TreeModel)getModel ()).getloadPSNCHName ();
      
		treeTrace.println("DefaultCH = " + defConfHandler );

		if (Tabchs.length > 1) {
			((VPM1TreeView)views[0]).setCH(defConfHandler);
			if (normalRoot != null)
			   selectConfigHandler(defConfHandler);
		}
		else if (normalRoot != null) // the one choice of a part without configuration handler
		   selectConfigHandler(defConfHandler);
	}

//************************************************************
// NAME : selectConfigHandler
//
// retrieve the config handler selected and expand it 
//************************************************************
	public void selectConfigHandler(String p_CH)
	{
      treeTrace.println("VPM1TreeCATlet::selectConfigHandler [" + p_CH + "]");
      
      if (p_CH == null)
			return;
         
		String savedCH = p_CH;
      
      // The model resolves the handler to the root it configures; null means it could not.
      PELeaf mainRoot = ((VPM1TreeModel)getModel()).selectConfigHandler(savedCH); 
      
      DataDriverDirectory  dataDrvDirectory;
     
      
      dataDrvDirectory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
      // This driver's BOM data carries a raised-error flag; a non-zero value means an error was
      // already reported, so only the flag is reset and no second message is shown.
      vpm1BOMDataModel m_BOMData = ((vpm1QueryModel)dataDrvDirectory.requestforDriver(((VPM1TreeModel)getModel()).getDriverID()).getDataIF()).BOMData;
      
         

      if(mainRoot == null){
         String message = null;
         // Without a configuration there is nothing else to show, so the tree closes; for a named
         // handler the tree stays open and the message names the handler.
         if (vpmTreeServices.WITHOUT_CONFIGURATION.equals(savedCH)){
            if(m_BOMData.getRaisedError() == 0){
               message = VPM1TreeLanguage.getMessagesString("msg_CannotExpandNode");
               ((VPM1TreeView)views[0]).displayError(message);
            }
            else{
               m_BOMData.setRaisedError(0);
            }
            
            closeVPM1Tree();
         }
         else{
            if(m_BOMData.getRaisedError() == 0){
               message = VPM1TreeLanguage.getMessagesString("msg_CannotSelectConfigHandler");
              
               Object s[] = new Object[1];
               s[0] = new String(savedCH);
               String mess = new String (MessageFormat.format(message, s));
               ((VPM1TreeView)views[0]).displayError(mess);
            }
            else{
               m_BOMData.setRaisedError(0);
            }
         }   
         return;
      }
      // On success the resolved root replaces the displayed one, and the tree registers again with
      // BookmarkTreeManager under its name.
      setRoot(mainRoot);
      setLockStatusCurrentRoot(vpmDataServices.getRootDisplayLockStatus(root));
      BookmarkTreeManager.getInstance().registerTreeIF(getTreeName(), this);
		
	}

   public void locateByString(){
      PELeaf oneLeaf = null;
      PELeaf[] selection = getSelection();
      // An empty selection searches from the root; otherwise the first selected leaf is used.
      if(selection == null || selection.length == 0){
         treeTrace.println("VPM1TreeCATlet::locateByString selection is null or empty taking root as selection");
         oneLeaf = root;         
      }
      else{
         treeTrace.println("VPM1TreeCATlet::locateByString selection length = ["+selection.length+"]");
         oneLeaf     = selection[0];
      }
      if(oneLeaf==null){
         treeTrace.println("VPM1TreeCATlet::locateByString selection and root are null - aborting function");
         return;
      }
      
      // The dialog is created with the main frame as owner and the leaf to search from.
      LocateByStringDlg searchDlg = new LocateByStringDlg(CommonSupport.getMainFrame(), oneLeaf);  
   }
   
   
   
   public void copy(){
    // Puts the current selection into the data clipboard
    treeTrace.println("VPM1TreeCATlet::copy");
    
    PELeaf[] selection = getSelection();
    
    // Stores the whole selection array as returned by the view.
    clipboard.put(selection);
   }
   
   public void paste(){
   	
    treeTrace.println("VPM1TreeCATlet::paste");
    
   	// The command is looked up by its key in the item manager for this information object.
   	VPMCmd vpmCmd = VPMItemManager.getInstance(infoObj).get("LinkWith_Str");
 	ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
	      
	PELeaf[] selection = getSelection();
	if(selection != null && selection.length > 0){
	   // The first selected leaf is parked in dataObjectStore under a key built from the current
	   // time in milliseconds; the command builds its URL from that key and the leaf, and firing
	   // the URL runs the command. replace and cut follow the same steps with other commands.
	   String querykey  = new String("temp" + String.valueOf(System.currentTimeMillis()));
		dataObjectStore.put(querykey, selection[0]);
		      
		String urlpaste = vpmCmd.getURL(querykey, selection[0]);
		portalURLHelper.firePortalURLEvent(urlpaste); 
	}

   }
   
   public void replace(){
    treeTrace.println("VPM1TreeCATlet::replace");
      
    VPMCmd vpmCmd = VPMItemManager.getInstance(infoObj).get("ReplaceFromClipboard_Str");
      ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
         
    PELeaf[] selection = getSelection();
    if(selection != null && selection.length > 0){
       String querykey  = new String("temp" + String.valueOf(System.currentTimeMillis()));
      dataObjectStore.put(querykey, selection[0]);
             
      String urlpaste = vpmCmd.getURL(querykey, selection[0]);
      portalURLHelper.firePortalURLEvent(urlpaste); 
    }

   }

   public void cut(){
      treeTrace.println("VPM1TreeCATlet::cut");
         
      VPMCmd vpmCmd = VPMItemManager.getInstance(infoObj).get("CutLink_Str");
	   ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
      
      PELeaf[] selection = getSelection();
      if(selection != null && selection.length > 0){
	   	String querykey  = new String("temp" + String.valueOf(System.currentTimeMillis()));
	      dataObjectStore.put(querykey, selection[0]);
         
         String urlcut = vpmCmd.getURL(querykey, selection[0]);
		   portalURLHelper.firePortalURLEvent(urlcut); 
      }
   }
   
   public void commitModifications(){
      treeTrace.println("VPM1TreeCATlet::commitModifications");
         
      VPMCmd vpmCmd = VPMItemManager.getInstance(infoObj).get("ComMo_Str");
	  ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
      // Commit acts on the root rather than the selection and does nothing before a root is set.
      if(root != null){
         String querykey  = new String("temp" + String.valueOf(System.currentTimeMillis()));
         dataObjectStore.put(querykey, root);
         String urlc = vpmCmd.getURL(querykey, root);
         portalURLHelper.firePortalURLEvent(urlc); 
      }
   }
   
   public void getLockInfo(boolean refresh, PELeaf[] pSelectedLeaf){
      treeTrace.println("VPM1TreeCATlet::getLockInfo");
      // refresh both triggers a lock query for the given leaves and becomes the new lock display
      // flag, so false hides lock status without querying.
      if (refresh){
         ((VPM1TreeModel)models[0]).getLockInfo(root, pSelectedLeaf);
      }
      setLockStatusCurrentRoot(refresh);
      VPM1PSNTreeNode m_ptreeNode = ((VPM1PSNTreeNode)root.getSystemProperty("PSNRep"));
      m_ptreeNode.updateFromPELeaf(true, true, refresh);
      ((VPM1TreeView)views[0]).repaint();
      ((VPM1TreeView)views[0]).UpdateLockStatusBar();
   }
   
   public boolean getLockStatusCurrentRoot(){
   	return showLockCurrentRoot;
   }
   
   public void setLockStatusCurrentRoot(boolean status){
   	showLockCurrentRoot = status;
      // The flag is stored on the root as a Boolean so tree nodes can read it; root must already
      // be set.
      root.putSystemProperty("DisplayLockStatus", new Boolean(status));
   }
   
   public void CollapseSelected(PELeaf[] pLeaves){
      if (pLeaves == null) return;
      if (pLeaves.length == 0) return;
      
      treeTrace.println("VPM1TreeCATlet::CollapseSelected");
      
      // Leaves are filtered first; an empty result skips the collapse, but the view still
      // repaints.
      PELeaf[] nodeToCollapse = vpmDataServices.FilterNodeToCollapse(pLeaves);
      
      if ((nodeToCollapse != null) && (nodeToCollapse.length != 0))
         CollapseNode.CollapseSelection(nodeToCollapse);
      
      ((VPM1TreeView)views[0]).repaint();
   }
   
   public void CollapseBrothers(PELeaf[] pLeaves){
      
      if (pLeaves == null) return;
      if (pLeaves.length == 0) return;

      treeTrace.println("VPM1TreeCATlet::CollapseBrothers");
      
      PELeaf[] brothers = null;
      
      // The brothers of the given leaves are collapsed, not the leaves themselves.
      brothers = vpmDataServices.getBrothersToCollapse(pLeaves);
        
      if ((brothers != null) && (brothers.length != 0))
         CollapseNode.CollapseSelection(brothers);
      
      ((VPM1TreeView)views[0]).repaint();
   }
   
   public void CollapseOnRoot(){
        
      treeTrace.println("VPM1TreeCATlet::CollapseOnRoot");
      
      // Collapses the whole tree by collapsing its root.
      PELeaf[] pTabLeaf = new PELeaf [1];
      pTabLeaf[0] = root;
      
      CollapseSelected(pTabLeaf);
   }
   
   public boolean askStop(){
      // Stop is allowed only when the driver lets the PSN close.
      return closePSN();
   }
   
   public void CollapseSelectedNodes(boolean deleteFocus){
      PELeaf[] selectedNodes = getSelection();
      PELeaf focusedNode = ((VPM1TreeView)views[0]).GetFocus();
      // With no selection, the focused node is collapsed only when deleteFocus is true.
      if(( selectedNodes != null) && ( selectedNodes.length > 0))
         CollapseSelected( selectedNodes);
      else{
         if (deleteFocus){
            if (focusedNode != null) CollapseSelected( new PELeaf[]{focusedNode} ); 
         }
      }
      ((VPM1TreeView)views[0]).repaint();
   }

   public void createModList(VPM1PSNTreeNode node){
      if (node == null || modified==null)
         return;
      PELeaf nodePE = node.getPELeaf();
      if (nodePE != null){
         // Only positive modification codes are kept; for example, a leaf with code 2 is stored as
         // 2 under its upper-cased UUID, replacing any earlier entry for that UUID.
         if (nodePE.getModification()>0) {
            Integer value = new Integer(nodePE.getModification());
            String key = nodePE.getUuid().toFullString().toUpperCase();
            modified.put(key, value);
         }
      }
      VPMTreeNode[] nodeChildren = node.getChildren();
      if((nodeChildren == null)||(nodeChildren.length <= 0))
         return;
   
      // Recurses only into children that are VPM1PSNTreeNode.
      for (int i=0; i<nodeChildren.length;i++) {
         if (nodeChildren[i] instanceof VPM1PSNTreeNode)
            createModList((VPM1PSNTreeNode)nodeChildren[i]);
      }
   }
   
   public void updateModtype(PELeaf nodePE){
      if (nodePE == null  || modified==null)
         return;
         
      PELeaf nodeChildren = nodePE;
      // Looks up the leaf's upper-cased UUID; a match is applied to the leaf and then removed, so
      // each saved code is restored once.
      String children_uuid = nodeChildren.getUuid().toFullString().toUpperCase();
      
      if ((nodeChildren != null) && (children_uuid != null)){
         if(modified.containsKey(children_uuid)){
            Integer newModtype = (Integer)modified.get(children_uuid);
			   if (newModtype != null) {
					nodeChildren.setModification(newModtype.intValue());
					modified.remove(children_uuid);
               }
         }
      }
      
      // Recursion follows the loaded data children of PENodes only; plain leaves end it.
      if (nodeChildren instanceof PENode) {
         PELeaf[] children = ((PENode)nodeChildren).getChildren();
         
      if((children == null)||(children.length <= 0))
         return;
   
      for (int i=0; i<children.length;i++)
         updateModtype(children[i]);
   }
   }
   

}
