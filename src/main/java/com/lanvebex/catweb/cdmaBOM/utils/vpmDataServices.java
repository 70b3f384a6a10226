package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catia.CATIAV5Session;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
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
        // the link occurrence of a copied link occurrence: the reference [0,66) with the last link id
        if(iUuid.length()>82)
            iUuid=iUuid.substring(0,66)+iUuid.substring(iUuid.length()-16);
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

    private static final String ADMIN_ROLE="ADMINISTRATOR";

    // the connected user is an administrator when the server has him as a person of the administrator role
    public static boolean isAdmin(){
        String user=((InformationObject)DataGlobalDirectoryServer.get("InformationObject")).getUserName();
        vpmTrace.println("vpmDataServices::isAdmin ["+user+"]");
        vpmTypeServices types=vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
        String env=types.getLoadedEnvList()[0];
        String alias=types.getType(vpmTypeServices.person_type).getAlias(env);
        String[] stream={"#CDMA.CATCON."+env+"."+alias,
                         vpmTypeServices.person_type+";PART_NUMBER;=;"+user+";;",
                         vpmTypeServices.person_type+";ROLE;=;"+ADMIN_ROLE+";;",
                         "AND"};
        VPM1QueryResult result=vpmQueryServices.executeQuery(vpmPAMServices.CLASSIC_VPM1,vpmTypeServices.person_type,alias,env,stream,1,-1,false,false,true,false);
        return result!=null && result.getNbRecordsInDb()>0;
    }

    // the [0,8] rotation (by rows) and [9,11] translation of a position that changes nothing
    public static double[] getIdentity(){
        return new double[] {1,0,0, 0,1,0, 0,0,1, 0,0,0};
    }

    // the position iA applied after iB
    public static double[] multiply(double[] iA, double[] iB){
        double[] result=new double[12];
        for(int row=0;row<3;row++){
            for(int col=0;col<3;col++)
                for(int k=0;k<3;k++)
                    result[3*row+col]+=iA[3*row+k]*iB[3*k+col];
            result[9+row]=iA[9+row];
            for(int k=0;k<3;k++)
                result[9+row]+=iA[3*row+k]*iB[9+k];
        }
        return result;
    }

    // the inverse of a position: the transposed rotation, the translation turned back by it
    public static double[] invertRotationMatrix(double[] iMatrix){
        double[] result=new double[12];
        for(int row=0;row<3;row++){
            for(int col=0;col<3;col++)
                result[3*row+col]=iMatrix[3*col+row];
            for(int k=0;k<3;k++)
                result[9+row]-=iMatrix[3*k+row]*iMatrix[9+k];
        }
        return result;
    }

    // the COID and COMPID of the leaf's reference
    public static String[] GetCoIdCompId(PELeaf iLeaf){
        String uuid=iLeaf.getUuid().toFullString();
        return new String[] {uuid.substring(34,50), uuid.substring(50,66)};
    }

    public static String GetEnv(PELeaf iLeaf){
        return iLeaf.getUuid().getEnv();
    }

    // the models and documents go to the user's CATIA V5 session
    public static void loadInCatiaV5(PELeaf[] iLeaves){
        vpmTrace.println("vpmDataServices::loadInCatiaV5 "+iLeaves.length);
        CATIAV5Session.load(iLeaves);
    }
}
