package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;

// the type dictionary of a driver
public class vpmTypeServices {

    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    private static Hashtable instances = new Hashtable();

    private Hashtable types = new Hashtable();

    private vpmTypeServices(String iDriverId){
        DataDriverManager manager=(DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        PEType[] all=manager.getAllTypeFor(iDriverId,null).getReturnTypes();
        for(int i=0;i<all.length;i++)
            types.put(all[i].getName(),all[i]);
    }

    public static vpmTypeServices get(String iDriverId){
        vpmTypeServices services=(vpmTypeServices)instances.get(iDriverId);
        if(services==null){
            services=new vpmTypeServices(iDriverId);
            instances.put(iDriverId,services);
        }
        return services;
    }

    public PEType getType(String iName){
        return (PEType)types.get(iName);
    }

    // the types of the VPM1 server are the same in every environment: its dictionary is loaded once
    public static void LoadEnvironment(String iTypeUuid, String iEnv){
        vpmTrace.println("vpmTypeServices::LoadEnvironment ["+iTypeUuid+"] ["+iEnv+"]");
        get(vpmPAMServices.CLASSIC_VPM1);
    }

    // the lock owner that the tree shows, from the leaf's attribute values
    public static void getIconColorAndAttributes(PELeaf iLeaf){
        Object lockUser=iLeaf.getValueForAttributeAsId("LOCK_USER");
        if(lockUser!=null)
            iLeaf.putSystemProperty("LockUser",lockUser);
    }
}
