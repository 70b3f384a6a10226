/*
 * Declares the contract for a query view, with no logic of its own. Callers fill its choices with
 * objects, projects, environments, operators, attributes and reports. They read back the current
 * object, environment, query stream and query type. They then hand it results, counts, errors and
 * messages to show, and add, update or remove PELeaf rows. Listeners register and unregister
 * through the add and remove methods, and events go out through fireVPM1QueryEvent.
 */
package com.lanvebex.vpm1.query.event;

import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.updateRepresentations.UpdateRepresentations;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

public interface VPM1QueryViewITF {
    /**
     * Interface fields are implicitly public, static and final, so this single constant is shared
     * by every implementation and caller.
     */
    static final int DISPLAY_ALL = -1;
    
   /**
    * As an interface field this is implicitly final, so it stays null and no implementation can
    * assign it.
    */
   public static UpdateRepresentations updateRepDlg = null; 
    public void submitQuery();

    public void setObjectList(String[] objs);

    public void setProject(String project);

    public void setCurrentProject(String project);

    /**
     * The environment names and the transform rule list are passed as two separate arrays in one
     * call.
     */
    public void setEnvList(String[] envs, String[] tranformRuleList);

    public void setCurrentEnv(String env);

    public String getCurrentEnv();

    public void setCurrentObject(String obj);

    public String getCurrentObject();

    public VPM1QueryStream getQueryData();

    /**
     * Unlike most setters here, this one returns a boolean, and it takes the query type along with
     * the stream.
     */
    public boolean setQueryStream(VPM1QueryStream query, int type);

    public void saveObject();

    public void selectAll();

    public void setSimpleQueryOperator(String[] ops);

    public void setQueryAttributes(VPM1QueryAttribute[] attrs);

    public void setReportList(String[] reps);

    public int getCurrentQueryType();

    public boolean setCurrentQueryType(int type);

    public void addVPM1QueryListener(VPM1QueryListener listener);

    public void removeVPM1QueryListener(VPM1QueryListener listener);

    public void fireVPM1QueryEvent(VPM1QueryEvent event);

    public void initializeOptions();

    public int getNbResultPerPage();

    /**
     * The two flags travel with each result, so an implementation decides per call whether this is
     * the last result set and whether it replaces what is already shown.
     */
    public void setResult(VPM1QueryResult result, boolean lastResultSet, boolean replace);

    public void setCount(VPM1QueryResult result);

    public boolean displayError(VPM1QueryResult result);

    public void displayMessage(String msg);

    public PELeaf[] GetSelection();

    public void setIDPMenu(IDPMenuDef menu, IDPObjectWithEvent peLeaf);

    public void AddRow(PELeaf obj);

    public void UpdateRow(PELeaf obj);

    public void RemoveRow(PELeaf obj);

    public void activateQuery(boolean activate);

    public int GetSortCol();

    public void SetOffsetCol(int offset);

    public void SetSortCol(String attrKeyword, int sortOrder);

    public void enableQuickImport(boolean enable);

    public boolean isAddResults();

    public void setAddResults(boolean add);

    public void ClearResults();

}
