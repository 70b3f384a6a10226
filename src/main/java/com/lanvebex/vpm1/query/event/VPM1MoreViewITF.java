/*
 * Declares what a view must provide: string context for project, environment and object, listener
 * registration with query-event dispatch, display of results, errors and messages, a selection
 * getter, and edits to sheet rows identified by PELeaf objects.
 */
package com.lanvebex.vpm1.query.event;

import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.updateRepresentations.UpdateRepresentations;

public interface VPM1MoreViewITF
{
	public final static int DISPLAY_ALL = -1;
	/**
	 * Interface fields are implicitly static and final, so this reference stays null for every
	 * implementation.
	 */
	public final static UpdateRepresentations updateRepDlg = null;
	
	public void setProject (String projectName);
	public void setCurrentEnv (String envName);
	public String getCurrentEnv();
	public void setCurrentObject (String string);
	public String getCurrentObject();
	
	public void addVPM1MoreListener(VPM1MoreListener evtListener);
    public void removeVPM1MoreListener(VPM1MoreListener evtListener);
    
    public void fireVPM1QueryEvent(VPM1QueryEvent evt);
    
    public void setResult(VPM1MoreResult vpm1Result);

    public boolean displayError(VPM1MoreResult vpm1Result );
    public void displayMessage (String msg);
    
    public PELeaf[] GetSelection ();
    public void setIDPMenu (IDPMenuDef idpMenu , IDPObjectWithEvent idpObj);
    /**
     * Takes the row's PELeaf, an icon string and display text; UpdateRow and RemoveRow also take a
     * PELeaf.
     */
    public void AddRowInSheet (PELeaf idRepOccurrence, String icon, String formattedText);
    public void UpdateRow (PELeaf idRepOccurrence);
    public void RemoveRow (PELeaf deleteRep);
}
