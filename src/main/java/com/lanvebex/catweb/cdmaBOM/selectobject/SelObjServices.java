package com.lanvebex.catweb.cdmaBOM.selectobject;

import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Selection of objects by query below nodes of a tree.
 */
public class SelObjServices {

    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    /**
     * The children of the roots that match the query, at any level: the server runs the query (its context line
     * first) below each root and gives the path of link ids to each match; the tree is opened down to them.
     * @return the matching leaves of the tree, null when the server refuses the query
     */
    public static PELeaf[] collectChildren(String iDriverID, PELeaf[] iRoots, String[] iQueryLines){
        vpmTrace.println("SelObjServices::collectChildren");
        String env=iQueryLines[0].substring("#CDMA.CATCON.".length()).split("\\.")[0];
        PortalAccessModel lPAM=vpmPAMServices.getPAM(iDriverID);
        TreeIF tree=BookmarkTreeManager.getInstance().getCurrentTreeIF(iRoots[0]);
        Vector result=new Vector();
        for(int r=0;r<iRoots.length;r++){
            // a configuration node stands for the part below it
            PELeaf root=iRoots[r];
            if("TEMP_CONFIG_HANDLER".equals(root.getType().getName()))
                root=((PENode)root).getChildren()[0];

            Hashtable lHash=new Hashtable();
            String alias=vpmTypeServices.get(iDriverID).getType(root.getType().getName()).getAlias(env);
            PACommandIF[] lCmdArray=lPAM.getAllCommandsOnType("VPM"+alias,env).getCommands();
            for(int i=0;i<lCmdArray.length;i++)
                if(lCmdArray[i].getAlias().equals("ExecuteQueryTag"))
                    lHash.put("_commandKey",((PACommand)lCmdArray[i]).getHiddenAttributes().get("_commandKey"));
            if(!lHash.containsKey("_commandKey"))
                continue;   // objects of that type are not queried in the environment
            lHash.put("_QueryStream",new PAList(10,iQueryLines));
            lHash.put("_Range",new PAList(10,new String[]{"1","-1"}));
            lHash.put("_Roots",new PAList(10,new String[]{root.getUuid().toFullString()}));
            Hashtable lines=null;
            try{
                PAResult lRes=lPAM.executeCommand(lHash);
                if(lRes.getError()!=0){
                    CommonSupport.sendNonAckMessage(1,lRes.getShortMessage());
                    return null;
                }
                PAMaskIF lMask=lRes.getMask();
                for(int i=0;i<lMask.getNumberOfAttributes();i++)
                    if(lMask.getAttribute(i).getAttributeName().equals("_QueryInstance"))
                        lines=new QueryServices().parseXml((String)lMask.getAttribute(i).getProperty("_QueryLines"));
            }
            catch(PortalAccessException e){
                vpmTrace.println("SelObjServices::collectChildren "+e.getMessage());
                return null;
            }
            Vector titles=(Vector)lines.get("_title");
            Vector values=(Vector)lines.get("_result");
            for(int i=0;i<values.size();i++){
                PELeaf leaf=find(tree,root,(String)((Vector)values.elementAt(i)).elementAt(titles.indexOf("PATH")));
                if(leaf!=null && !result.contains(leaf))
                    result.addElement(leaf);
            }
        }
        vpmTrace.println("SelObjServices::collectChildren "+result.size()+" found");
        return (PELeaf[])result.toArray(new PELeaf[0]);
    }

    // the leaf at the end of the path of link ids (16 characters each) from the node, opening the nodes not read yet
    private static PELeaf find(TreeIF iTree, PELeaf iNode, String iPath){
        PELeaf node=iNode;
        for(int p=0;p+16<=iPath.length() && node!=null;p+=16){
            if(node instanceof PENode && ((PENode)node).getChildren()==null && iTree!=null)
                iTree.openNode(node,false);
            PELeaf[] children=(node instanceof PENode) ? ((PENode)node).getChildren() : null;
            String linkId=iPath.substring(p,p+16);
            node=null;
            for(int i=0;children!=null && i<children.length;i++)
                if(children[i].getUuid().toFullString().endsWith(linkId))
                    node=children[i];
        }
        return node;
    }
}
