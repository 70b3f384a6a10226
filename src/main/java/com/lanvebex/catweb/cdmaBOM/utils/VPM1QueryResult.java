/*
 * Carries a query's outcome from the code that fills it to its readers: each setter stores a
 * values vector together with its titles vector, and each getter returns the stored vector itself.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.Vector;

/**
 * The result of a query: error, number of records, the objects found (as leaves or as lines of values
 * with their titles) and their parts and fathers.
 */
public class VPM1QueryResult {

    /**
     * Stays zero until setError gives another code.
     */
    private int    errorCode=0;
    private String shortMessage=null;
    /**
     * isAdmin reads this and treats a count above zero as a match.
     */
    private int    nbRecordsInDb=0;
    /**
     * Stays null until setLeaves runs; the value and title vectors below likewise stay null until
     * their setters run.
     */
    private Vector leaves=null;
    private Vector object=null;
    private Vector objectTitle=null;
    private Vector part=null;
    private Vector partTitle=null;
    private Vector father=null;
    private Vector fatherTitle=null;

    public void setError(int iCode, String iShortMessage, String iLongMessage){
        errorCode=iCode;
        shortMessage=iShortMessage;
    }

    public void setNbRecordsInDb(int iNb){
        nbRecordsInDb=iNb;
    }

    public void setObject(Vector iValues, Vector iTitles){
        object=iValues;
        objectTitle=iTitles;
    }

    public void setPart(Vector iValues, Vector iTitles){
        part=iValues;
        partTitle=iTitles;
    }

    public void setFather(Vector iValues, Vector iTitles){
        father=iValues;
        fatherTitle=iTitles;
    }

    public void setLeaves(Vector iLeaves){
        leaves=iLeaves;
    }

    /**
     * Returns null if setLeaves was never called.
     */
    public Vector getLeaves(){
        return leaves;
    }

    public int getNbRecordsInDb(){
        return nbRecordsInDb;
    }

    public int getError(){
        return errorCode;
    }

    public String getShortMessage(){
        return shortMessage;
    }

    public Vector getPart(){
        return part;
    }

    public Vector getPartTitle(){
        return partTitle;
    }

    public Vector getObject(){
        return object;
    }

    public Vector getObjectTitle(){
        return objectTitle;
    }

    public Vector getFather(){
        return father;
    }

    public Vector getFatherTitle(){
        return fatherTitle;
    }
}
