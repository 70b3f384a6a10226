/*
 * Holds what a More query returns: an error, the part's values with their titles, and for each
 * representation table its lines and titles, plus the names and aliases of the tables.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.Vector;

/**
 * The result of a "More" query on a part: the part, and the lines of each table of its representations.
 */
public class VPM1MoreResult {

    private int      errorCode=0;
    private String   shortMessage=null;
    private String   longMessage=null;
    private Vector   part=null;
    private Vector   partTitle=null;
    private Vector[] objects=new Vector[0];
    private Vector[] objectTitles=new Vector[0];
    private String[] objectNames=null;
    private String[] objectAlias=null;
    private int      nbQueriableReps=0;

    public void setError(int iCode, String iShortMessage, String iLongMessage){
        errorCode=iCode;
        shortMessage=iShortMessage;
        longMessage=iLongMessage;
    }

    public void setPart(Vector iValues, Vector iTitles){
        part=iValues;
        partTitle=iTitles;
    }

    /**
     * Replaces both arrays with iNb empty slots and drops any tables set before, so it must run
     * before setObjectByNum.
     */
    public void setNbTables(int iNb){
        objects=new Vector[iNb];
        objectTitles=new Vector[iNb];
    }

    /**
     * iIndex must be below the count given to setNbTables, or the array store throws.
     */
    public void setObjectByNum(Vector iValues, Vector iTitles, int iIndex){
        objects[iIndex]=iValues;
        objectTitles[iIndex]=iTitles;
    }

    public void setObjectNames(String[] iNames){
        objectNames=iNames;
    }

    public void setObjectAlias(String[] iAlias){
        objectAlias=iAlias;
    }

    public void setNbQueriableReps(int iNb){
        nbQueriableReps=iNb;
    }
}
