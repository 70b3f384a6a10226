package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;

import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public interface VPM1PeopleAndOrgListener extends EventListener
{
 /* management of People&Organizations objects */ 

    void newPnOObjectVPM1PeopleAndOrg();

// Called when an object is closed
    void closeVPM1PeopleAndOrg();

// Called when an object is edited
    void editVPM1PeopleAndOrg();
 	
 // Called when an object is deleted
    void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event);
 	
// Called for a grant of an object
    void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event);
 	
// Called for a revoke of an object
    void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event);

// User request to save the current state of the object
 	void saveVPM1PeopleAndOrg();

// User request to print the current object
 	void printVPM1PeopleAndOrg();

// user request for the properties of his/her user
    void whoamiVPM1PeopleAndOrg();

// user request to submit a query
 	void submitQueryVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent event);

    void changeObject(String objectVPM1PeopleAndOrg);
    void setModified();
    void createNewObject(Hashtable attributesVPM1PeopleAndOrg);
    void updateObject(Hashtable attributesVPM1PeopleAndOrg);
    String getId(String namePrefix, Vector context);
    String getSelectionId(String method);
    String[] getSelectionIds(String method);
    String getSelectedUUID(String method);
    String[] getSelectedUUIDs(String method);
    VPM1PeopleAndOrgAttribute[] getCreationAttributes(String objectType, String version) ;
    VPM1PeopleAndOrgAttribute[] getEditionAttributes(String objectType, String version);
    VPM1QueryResult getProcesses(String objectVPM1PeopleAndOrg, Vector context);

}
