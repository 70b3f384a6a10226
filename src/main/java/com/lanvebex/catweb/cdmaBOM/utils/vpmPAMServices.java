/*
 * Hands out one PortalAccessModel per driver id, created on the first request and reused
 * afterwards; the no-argument form uses the Classic VPM1 driver.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;

import java.util.Hashtable;

public class vpmPAMServices {

    public static final String CLASSIC_VPM1 = "Classic VPM1";

    private static Hashtable pamTable = new Hashtable();

    public static PortalAccessModel getPAM(String iDriverId){
        PortalAccessModel pam=(PortalAccessModel)pamTable.get(iDriverId);
        // Any later call with the same id gets this cached instance.
        if(pam==null){
            pam=new PortalAccessModel(iDriverId);
            pamTable.put(iDriverId,pam);
        }
        return pam;
    }

    public static PortalAccessModel getPAM(){
        return getPAM(CLASSIC_VPM1);
    }
}
