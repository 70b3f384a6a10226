package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The type dictionary of a driver: its types and its environments, the loaded ones first.
 */
public class vpmTypeServices {

    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

    private static Hashtable driverTable=new Hashtable();
    private String driver_id;
    private Vector loadedEnvs;

    public static vpmTypeServices get(String iDriver_id){
        if(!(driverTable.containsKey(iDriver_id)))
            driverTable.put(iDriver_id,new vpmTypeServices(iDriver_id));
        return (vpmTypeServices)driverTable.get(iDriver_id);
    }

    private vpmTypeServices(String iDriver_id){
        driver_id=iDriver_id;
        loadedEnvs=new Vector();
        String[] envs=getDataDriverManager().getEnvironments(driver_id,true);
        for(int i=0;i<envs.length;i++)
            loadedEnvs.addElement(envs[i]);
    }

    private static DataDriverManager getDataDriverManager(){
        return (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
    }

    // all the types of the dictionary
    public PEType[] getTypes(boolean iAll){
        return getDataDriverManager().getTypes(driver_id);
    }

    public PEType getType(String iName){
        PEType[] types=getTypes(true);
        for(int i=0;i<types.length;i++)
            if(types[i].getName().equals(iName))
                return types[i];
        vpmTrace.println("vpmTypeServices::getType no type "+iName);
        return null;
    }

    public String[] getEnvList(){
        return getDataDriverManager().getEnvironments(driver_id,false);
    }

    // the loaded environments, the default one first
    public String[] getLoadedEnvList(){
        String[] envs=new String[loadedEnvs.size()];
        loadedEnvs.copyInto(envs);
        return envs;
    }

    // opens the context of an environment of the server: the environment is loaded
    public void createContext(String iContext, String iRole, String iEnv){
        vpmTrace.println("vpmTypeServices::createContext ["+iContext+"] ["+iRole+"] ["+iEnv+"]");
        String[] envs=getEnvList();
        for(int i=0;i<envs.length;i++)
            if(envs[i].equals(iEnv)){
                if(!loadedEnvs.contains(iEnv))
                    loadedEnvs.addElement(iEnv);
                return;
            }
        throw new IllegalArgumentException("No environment "+iEnv);
    }

    // query results are not ordered by the server
    public static boolean isOrderActivated(){
        return false;
    }

    public static String getVPMV4ObjectName(PEType iType, String iEnv){
        return iType.getName();
    }

    // the people and organisation types
    public static final String site_type="SITE";
    public static final String org_type="ORGANIZATION";
    public static final String role_type="ROLE";
    public static final String person_type="PERSON";
    public static final String process_type="PROCESS";
    public static final String profile_type="PROFILE";
    public static final String datagroup_type="DATAGROUP";
    public static final String privilege_type="PRIVILEGE";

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

    // the kind of a VPM object: 1 a part, 2 a document, 3 a model, 0 another object
    public static int GetVpmNodeType(PELeaf iLeaf){
        String name=iLeaf.getType().getName();
        if(name.equals("PART_LIST"))
            return 1;
        if(name.startsWith("DOC"))
            return 2;
        if(name.equals("CATIA_MODEL"))
            return 3;
        return 0;
    }
}
