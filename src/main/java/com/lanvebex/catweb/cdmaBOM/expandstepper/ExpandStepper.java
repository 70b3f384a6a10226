package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Expands a structure down to a number of levels, for the servers that expand level by level.
 */
public class ExpandStepper {

    // no level (0) and all levels (1024) are expanded at once
    public static boolean isSteppingUsed(int iLevel){
        return iLevel>0 && iLevel<1024;
    }

    // runs the expand command down to the level
    public static InputStream executeCommand2(int iLevel, PortalAccessModel iPAM, Hashtable iArgs) throws PortalAccessException{
        iArgs.put("_ExpandLevel",Integer.toString(iLevel));
        return iPAM.executeCommand2(iArgs);
    }
}
