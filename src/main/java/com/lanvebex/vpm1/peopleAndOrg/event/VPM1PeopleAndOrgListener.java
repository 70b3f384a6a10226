package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
* This interface defines method that PnOModeler must implement if he want to receive PnOEvents
*/
public interface VPM1PeopleAndOrgListener extends EventListener {
    /* management of People&Organizations objects */

    /**
    * NEW action of the PeopleAndOrg menu.
    * The controller plateform should create a new object if there is need.
    */
    public void newPnOObjectVPM1PeopleAndOrg();

    // Called when an object is closed
    /**
    * CLOSE action of the PeopleAndOrg menu.
    * The controller plateform could want to close the applet here.
    */
    public void closeVPM1PeopleAndOrg();

    // Called when an object is edited
    /**
    * EDIT action of the PeopleAndOrg menu.
    * The controller plateform should put all attributes of the PeopleAndOrg object in editable mode.
    */
    public void editVPM1PeopleAndOrg();

    // Called when an object is deleted
    /**
     * DELETE action of the PeopleAndOrg menu.
     * The controller plateform should delete the PeopleAndOrg object.
     */
    public void deleteVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent evt);

    // Called for a grant of an object
    /**
     * GRANT action of the PeopleAndOrg menu.
     * The controller plateform could want to process the entities to grant.
     *
     * @param evt   the VPM1PeopleAndOrgEvent passing the arrays of selected users and role
     */
    public void grantVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent evt);

    // Called for a revoke of an object
    /**
     * REVOKE action of the PeopleAndOrg menu.
     * The controller plateform could want to process the entities to revoke.
     *
     * @param evt   the VPM1PeopleAndOrgEvent giving the entity to revoke.
     */
    public void revokeVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent evt);

    // User request to save the current state of the object
    /**
    * SUBMIT action of the peopleAndOrg menu.
    * The controller plateform should modify the PeopleAndOrg object.
    */
    public void saveVPM1PeopleAndOrg();

    // User request to print the current object
    /**
     * PRINT action of the adminManager menu.
     * The controller plateform could want to print the product wiew.
     */
    public void printVPM1PeopleAndOrg();
    
    

    // user request for the properties of his/her user
    /**
     * WHOAMI action of the adminManager menu.
     * The controller plateform could want to display informations about the user logged in
     */
    public void whoamiVPM1PeopleAndOrg();

    // user request to submit a query
    /**
    * action of the submit and reset button.
    * The query's controler should retreive the query expression.
    *
    * @param evt   the PeopleAndOrgThread passing the administration environment.
    */
    public void submitQueryVPM1PeopleAndOrg(VPM1PeopleAndOrgEvent evt);

    /**
    * CHANGE action of the PeopleAndOrg menu.
    * The controller of the PeopleAndOrg would want to know which is the object that has been selected.
    *
    * @param uid	The selected object UID.
    */
    public void changeObject(String uid);
    
    /**
     * SUBMIT action of the PeopleAndOrg menu.
     * The PeopleAndOrg data have been modified.
     *
     */
     public void setModified();
    
    

    /**
    * CREATE action of the PeopleAndOrg menu.
    * The controller plateform should create a new PeopleAndOrg object.
    * attributes contains all the desired attributes to instanciate the object.
    *
    * @param attributes	The attributes to instanciate the object.
    */
    public void createNewObject(Hashtable attributes);

    /**
    * SUBMIT action of the PeopleAndOrg menu.
    * The controller plateform should update  the PeopleAndOrg with the new parameters.
    * attributes contains all the desired attributes that must be updated.
    *
    * @param attributes	The attributes to instanciate the object.
    */
    public void updateObject(Hashtable attributes);

    /**
    * ID method asks the storage to return a PPR Id to the modeler
    *
    * @param name		The name of the object for which the PPR Id is asked
    * @param parameters	additional parameters of the request
    * @return The PPR ID
    */
    public String getId(String name, Vector parameters);

    /**
    * ID method asks the storage to return the selection tree
    *
    * @param nIndex			constructor index chosen
    * @return The PPR ID Tree
    */
    public String getSelectionId(String nIndex);

    /**
    * multiple ID method asks the storage to return the ids object required
    *
    * @param nIndex	selected object
    * @return The PPR IDs
    */
    public String[] getSelectionIds(String nIndex);

    /**
    * UUID method asks the storage to return a PPR UUID to the modeler
    *
    * @param nIndex	selected object
    * @return The PPR UUID
    */
    public String getSelectedUUID(String nIndex);

    /**
    * multiple UUID method asks the storage to return the UUIDs object required
    *
    * @param nIndex	selected object
    * @return The PPR UUIDs
    */
    public String[] getSelectedUUIDs( String nIndex );

    /**
    * get the list of selectable attributes on the query window,
    * these could be read only and not mandatory nothing to do on CATWeb side
    * we just pass a PPR object and catlet is able to generate one.
    *
    * @param useCaseRequester	the requesting entity
    * @return the query attributes
    */
    public VPM1QueryAttribute[] getQueryAttributes( VPM1Entity useCaseRequester );

    /**
    * get the attributes that are displayed on the creation window,
    * these could be read only or not, mandatory to do on CATWeb side
    * we just pass a PPR object and catlet is able to generate one.
    *
    * @param type  		name of the created object
    * @param name       base name of the object
    * @param useCaseRequester  	the requesting entity
    */
    VPM1PeopleAndOrgAttribute[] getCreationAttributes( String type, String name, VPM1Entity useCaseRequester );
    
        
    /**
    * get the attributes that are displayed for edition,
    * these could be read only and not mandatory
    * we just pass a PPR object and catlet is able to generate one.
    *
    * @param type  		name of the created object
    * @param name		base name of the object
    */
    VPM1PeopleAndOrgAttribute[] getEditionAttributes( String type, String name );
    
    /**
     * get the process informations for that user
     *
     * @param type  		name of the created object
     * @param parameters	additional parameters of the request
     */
    VPM1QueryResult getProcesses( String type, Vector parameters );
}
