package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

public class vpmTreeServices {

    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    public static final String WITHOUT_CONFIGURATION = "Without configuration";

    private static String URLbase="bean://com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet";

    public static String getURLForPSNGraph(String iDriverID, String iUuid, String iInstanceName,
                                           String iPortalObject, String iConfigHandler, String iConfigHandlerKey){
        StringBuffer theURL=new StringBuffer(URLbase).append("?driverID=").append(encode(iDriverID))
                                                     .append("&objectUUID=").append(encode(iUuid))
                                                     .append("&instanceName=").append(encode(iInstanceName));
        if(iPortalObject!=null)
            theURL.append("&portalObject=").append(encode(iPortalObject));
        if(iConfigHandler!=null)
            theURL.append("&configHandler=").append(encode(iConfigHandler));
        if(iConfigHandlerKey!=null)
            theURL.append("&configHandlerKey=").append(encode(iConfigHandlerKey));
        vpmTrace.println("vpmTreeServices::getURLForPSNGraph ["+theURL+"]");
        return theURL.toString();
    }

    private static String encode(String iValue){
        try {
            return URLEncoder.encode(iValue,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return iValue;
        }
    }

    // redraws the graph nodes of the leaves
    public static void RefreshPSN(PELeaf[] iLeaves){
        for(int i=0;i<iLeaves.length;i++){
            VPM1PSNTreeNode node=(VPM1PSNTreeNode)iLeaves[i].getSystemProperty("PSNRep");
            if(node!=null)
                node.refresh();
        }
    }

    // gives a model, document or feature leaf the part it belongs to, for the reports
    public static void FillPartInfoFromFather(PELeaf iFather, PELeaf iLeaf){
        if(iFather!=null)
            iLeaf.putSystemProperty("Part",iFather);
    }

    // setting: a context is shown in a PSN graph CATlet (true) or in the bookmark tree
    public static boolean isLoadPSNInGraph(){
        return cdmaProperties.getBoolean("LoadPSNInGraph");
    }

    // id of the PSN graph that shows the leaf: made from its configuration node; "0" outside a PSN
    public static String getGraphId(PELeaf iLeaf){
        PELeaf cfg=iLeaf;
        while(cfg!=null && !"TEMP_CONFIG_HANDLER".equals(cfg.getType().getName()))
            cfg=cfg.getFather();
        if(cfg!=null && cfg.getSystemProperty("GraphId")!=null)
            return (String)cfg.getSystemProperty("GraphId");
        return (cfg==null)?"0":Integer.toString(Math.abs(cfg.hashCode()));
    }

    // the root part of the PSN of the leaf: the node under its configuration node
    public static PELeaf getRootNode(PELeaf iLeaf){
        PELeaf root=iLeaf;
        while(root.getFather()!=null && !"TEMP_CONFIG_HANDLER".equals(root.getFather().getType().getName()))
            root=root.getFather();
        return root;
    }

    // shows the children read for the root in the tree that shows it
    public static void expandRoot(BookmarkTreeManager iManager, PENode iRoot){
        if(iRoot.getSystemProperty("PSNRep")!=null)
            iManager.getCurrentTreeIF(iRoot).openNode(iRoot,false);
    }

    // the nodes under the root that stand for the leaves (same uuid)
    public static PELeaf[] getNodesToSelect(PENode iRoot, PELeaf[] iLeaves){
        Vector uuids=new Vector();
        for(int i=0;i<iLeaves.length;i++)
            uuids.addElement(iLeaves[i].getUuid().toFullString());
        Vector nodes=new Vector();
        findNodes(iRoot,uuids,nodes);
        return (PELeaf[])nodes.toArray(new PELeaf[0]);
    }

    private static void findNodes(PELeaf iLeaf, Vector iUuids, Vector oNodes){
        if(iUuids.contains(iLeaf.getUuid().toFullString()))
            oNodes.addElement(iLeaf);
        PELeaf[] children=(iLeaf instanceof PENode)?((PENode)iLeaf).getChildren():null;
        for(int i=0;children!=null && i<children.length;i++)
            findNodes(children[i],iUuids,oNodes);
    }

    public static void setExpandStatus(PENode iNode, int iStatus){
        iNode.putSystemProperty("ExpandStatus",new Integer(iStatus));
    }

    // traces the tree below the leaf
    public static void dumpTree(PELeaf iLeaf){
        dumpTree(iLeaf,"");
    }

    private static void dumpTree(PELeaf iLeaf, String iIndent){
        vpmTrace.println(iIndent+iLeaf.getName()+" ["+iLeaf.getUuid().toFullString()+"]");
        PELeaf[] children=(iLeaf instanceof PENode)?((PENode)iLeaf).getChildren():null;
        for(int i=0;children!=null && i<children.length;i++)
            dumpTree(children[i],iIndent+"  ");
    }

    // opens a VPM1 tree on a PSN read already, under its own copy of the configuration node; that node, the root and
    // the selection go to the tree through the data store
    public static void launchPSNGraph(PENode iCfgNode, PELeaf iRoot, PELeaf[] iSelected){
        PENode cfg=iCfgNode.PENodeClone();
        cfg.setChildren(new PELeaf[] {iRoot});
        cfg.putSystemProperty("GraphId",Integer.toString(Math.abs(iCfgNode.hashCode())));   // the id the server knows the graph by
        String key="PSNGraph"+System.currentTimeMillis();
        dataObjectStore.put(key+"Root",iRoot);
        dataObjectStore.put(key+"Config",cfg);
        dataObjectStore.put(key+"Selection",iSelected);
        String url=getURLForPSNGraph(iRoot.getFrom().getName(),iRoot.getUuid().toFullString(),iRoot.getName(),
                                     key+"Root",cfg.getName(),key+"Config")+"&selectedObjectsKey="+key+"Selection";
        new ApplicationPortalURLHelper().firePortalURLEvent(url);
    }

    // the graph id of the leaf; the link ids from its root part down to it go into oClinks
    public static String getGraphInfo(PELeaf iLeaf, Vector oClinks){
        PELeaf root=getRootNode(iLeaf);
        for(PELeaf leaf=iLeaf;leaf!=root;leaf=leaf.getFather())
            oClinks.insertElementAt(leaf.getUuid().toFullString().substring(66),0);
        return getGraphId(iLeaf);
    }

    // the leaves from the root down of the reference of COID and COMPID, added to ioReferences
    public static Vector findRefLeaf(PELeaf iRoot, String iCoid, String iCompid, Vector ioReferences){
        String[] ids=vpmDataServices.GetCoIdCompId(iRoot);
        if(ids[0].equals(iCoid) && ids[1].equals(iCompid))
            ioReferences.addElement(iRoot);
        PELeaf[] children=(iRoot instanceof PENode)?((PENode)iRoot).getChildren():null;
        for(int i=0;children!=null && i<children.length;i++)
            findRefLeaf(children[i],iCoid,iCompid,ioReferences);
        return ioReferences;
    }

    // opens the product tree of the part in a new VPM1 tree CATlet
    public static void launchPSNGraph(PELeaf iConfigHandler, PELeaf iRoot){
        vpmTrace.println("vpmTreeServices::launchPSNGraph ["+iRoot.getName()+"]");
        new ApplicationPortalURLHelper().firePortalURLEvent(getURLForPSNGraph(iRoot.getFrom().getName(),iRoot.getUuid().toFullString(),iRoot.getName(),null,null,null));
    }

    // the link ids from the root part of the leaf's PSN down to the leaf, one after the other
    public static String getClinkArrayAsString(PELeaf iLeaf){
        Vector clinks=new Vector();
        getGraphInfo(iLeaf,clinks);
        StringBuffer clinkArray=new StringBuffer();
        for(int i=0;i<clinks.size();i++)
            clinkArray.append(clinks.elementAt(i));
        return clinkArray.toString();
    }

    // marks the node as the root of a filtered structure
    public static void setNodeAsFiltered(PELeaf iLeaf){
        iLeaf.putSystemProperty("Filtered",Boolean.TRUE);
    }

    // the predefined zones of the product of the root: element 0 is their number, then one
    // "|name|xmin|xmax|ymin|ymax|zmin|zmax" each; null if the server gives none
    public static String[] getPredefinedZone2(PELeaf iRoot){
        Hashtable args=new Hashtable();
        args.put("_commandKey","GetPredefinedZone");
        args.put("_VpmUuid",iRoot.getUuid().toFullString());
        try{
            PAResult result=vpmPAMServices.getPAM(iRoot.getFrom().getName()).executeCommand(args);
            return (result.getError()!=0)?null:(String[])((PAList)result.getAttribute(0).getProperty("_Zones")).getValues();
        }catch(PortalAccessException e){
            vpmTrace.println("vpmTreeServices::getPredefinedZone2 "+e.getMessage());
            return null;
        }
    }

    // the bounding boxes of parts, in the form of the predefined zones, and whether their space maps are available
    public static class GetBoxValue{
        public String[] box;
        public boolean spaceMapAvailable;
    }

    // the boxes of the parts (element 0 is their number, then one per part); null if the server cannot give them all
    public static GetBoxValue getBoxFromSelection(Vector iParts, boolean iSpaceMapNeeded){
        String[] uuids=new String[iParts.size()];
        for(int i=0;i<uuids.length;i++)
            uuids[i]=((PELeaf)iParts.elementAt(i)).getUuid().toFullString();
        Hashtable args=new Hashtable();
        args.put("_commandKey","GetBoundingBox");
        args.put("_VpmUuids",new PAList(0,uuids));
        args.put("_SpaceMapNeeded",iSpaceMapNeeded?"1":"0");
        try{
            PAResult result=vpmPAMServices.getPAM(((PELeaf)iParts.elementAt(0)).getFrom().getName()).executeCommand(args);
            if(result.getError()!=0)
                return null;
            GetBoxValue value=new GetBoxValue();
            value.box=(String[])((PAList)result.getAttribute(0).getProperty("_Boxes")).getValues();
            value.spaceMapAvailable="1".equals(result.getAttribute(0).getProperty("_SpaceMap"));
            return value;
        }catch(PortalAccessException e){
            vpmTrace.println("vpmTreeServices::getBoxFromSelection "+e.getMessage());
            return null;
        }
    }
}
