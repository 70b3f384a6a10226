package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    // opens the product tree of the part in a new VPM1 tree CATlet
    public static void launchPSNGraph(PELeaf iConfigHandler, PELeaf iRoot){
        vpmTrace.println("vpmTreeServices::launchPSNGraph ["+iRoot.getName()+"]");
        new ApplicationPortalURLHelper().firePortalURLEvent(getURLForPSNGraph(iRoot.getFrom().getName(),iRoot.getUuid().toFullString(),iRoot.getName(),null,null,null));
    }
}
