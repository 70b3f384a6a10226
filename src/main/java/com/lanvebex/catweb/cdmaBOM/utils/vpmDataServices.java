package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Vector;

public class vpmDataServices {

    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    public static CDMAUuid toCDMAUuid(String iUuid){
        vpmTrace.println("vpmDataServices::toCDMAUuid ["+iUuid+"]");
        return new CDMAUuid(iUuid);
    }

    public static boolean getRootDisplayLockStatus(PELeaf iRoot){
        if(iRoot==null)
            return false;
        Boolean status=(Boolean)iRoot.getSystemProperty("DisplayLockStatus");
        return status!=null && status.booleanValue();
    }

    // keeps the leaves that are not below another leaf of the list
    public static PELeaf[] FilterNodeToCollapse(PELeaf[] iLeaves){
        vpmTrace.println("vpmDataServices::FilterNodeToCollapse");
        Vector kept=new Vector();
        for(int i=0;i<iLeaves.length;i++){
            boolean below=false;
            for(PELeaf father=iLeaves[i].getFather();father!=null && !below;father=father.getFather()){
                for(int j=0;j<iLeaves.length;j++)
                    below=below || father==iLeaves[j];
            }
            if(!below && !kept.contains(iLeaves[i]))
                kept.addElement(iLeaves[i]);
        }
        return (PELeaf[])kept.toArray(new PELeaf[0]);
    }

    // the other children of the fathers of the leaves
    public static PELeaf[] getBrothersToCollapse(PELeaf[] iLeaves){
        vpmTrace.println("vpmDataServices::getBrothersToCollapse");
        Vector brothers=new Vector();
        for(int i=0;i<iLeaves.length;i++){
            PELeaf father=iLeaves[i].getFather();
            if(!(father instanceof PENode) || ((PENode)father).getChildren()==null)
                continue;
            PELeaf[] children=((PENode)father).getChildren();
            for(int j=0;j<children.length;j++){
                boolean given=false;
                for(int k=0;k<iLeaves.length;k++)
                    given=given || children[j]==iLeaves[k];
                if(!given && !brothers.contains(children[j]))
                    brothers.addElement(children[j]);
            }
        }
        return (PELeaf[])brothers.toArray(new PELeaf[0]);
    }

    private static String VPMLevel=null;

    // the level of the VPM server, "NN.NN.NN"
    public static String getVPMLevel(){
        if(VPMLevel==null)
            VPMLevel=((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getServerLevel(vpmPAMServices.CLASSIC_VPM1);
        return VPMLevel;
    }

    // one leaf per line of a query answer: its UUID, its NAME and the values of the attributes of the type
    public static PELeaf[] fromAttributesToPELeaf(Vector iTitles, Vector iLines, PEType iType, String iEnv){
        vpmTrace.println("vpmDataServices::fromAttributesToPELeaf ["+iEnv+"]");
        int uuid=iTitles.indexOf("UUID");
        int name=iTitles.indexOf("NAME");
        int nbValues=0;
        for(int j=0;j<iTitles.size();j++)
            nbValues=Math.max(nbValues,iType.indexOf((String)iTitles.elementAt(j))+1);
        PELeaf[] leaves=new PELeaf[iLines.size()];
        for(int i=0;i<leaves.length;i++){
            Vector line=(Vector)iLines.elementAt(i);
            String[] values=new String[nbValues];
            for(int j=0;j<iTitles.size();j++){
                int k=iType.indexOf((String)iTitles.elementAt(j));
                if(k>=0)
                    values[k]=(String)line.elementAt(j);
            }
            leaves[i]=new PELeaf(toCDMAUuid((String)line.elementAt(uuid)),iType,values);
            leaves[i].setName((String)line.elementAt(name));
        }
        return leaves;
    }

    public static String GetEnv(PELeaf iLeaf){
        return iLeaf.getUuid().getEnv();
    }

    // models and documents open in a CATIA V5 session of the user's; this client has none
    public static void loadInCatiaV5(PELeaf[] iLeaves){
        vpmTrace.println("vpmDataServices::loadInCatiaV5 "+iLeaves.length);
        CommonSupport.sendNonAckMessage(1,"No CATIA V5 session to load "+iLeaves[0].getName()+" in.");
    }
}
