/*
 * Builds the query screen and turns the user's actions into VPM1QueryEvents for its listeners,
 * while the controller drives it back through the setters of VPM1QueryViewITF. The top holds the
 * environment and object choosers, the append check box and the type panel that switches among the
 * simple, intermediate and advanced panes, and the result panel fills the rest. Which pane is
 * visible decides both the query type sent with a submit and the pane getQueryData reads. Setters
 * that fill the choosers raise the filling flag, so the combo boxes' own action events are not
 * sent back to the controller as user changes.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPMenuDef;
import com.lanvebex.catweb.cdmaBOM.IDP.IDPObjectWithEvent;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJAdvanced;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJIntermediate;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSimplePanel;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJTypePanel;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The query view: the environment and object type choosers, the simple, intermediate and advanced query panes,
 * and the part, object and father sheets of the results. It hands the user's requests to its controllers.
 */
public class VPM1QueryView extends JPanel implements VPM1QueryViewITF, ViewInterface, ActionListener
{
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private JComboBox envChoice = new JComboBox();
    private JComboBox objectChoice = new JComboBox();
    private JCheckBox appendBox = new JCheckBox(VPM1QueryLanguage.getWidgetsString("b_appendResults"));
    private VPM1QueryJSimplePanel simplePanel = new VPM1QueryJSimplePanel();
    private VPM1QueryJIntermediate intermediatePanel = new VPM1QueryJIntermediate();
    private VPM1QueryJAdvanced advancedPanel = new VPM1QueryJAdvanced();
    private VPM1QueryJTypePanel typePanel = null;
    private VPM1QueryResultPanel resultPanel = new VPM1QueryResultPanel();

    private Vector queryListeners = new Vector();
    /**
     * Raised around each change of the two choosers made from code, because JComboBox fires action
     * events when items are added or selected programmatically, and without it those would become
     * ENV_CHANGED or OBJECT_CHANGED requests.
     */
    private boolean filling = false;   // the controller fills the choosers: no request

    public VPM1QueryView()
    {
        super(new BorderLayout());
        vpmTrace.println("VPM1QueryView::VPM1QueryView");
        // Built here, after the field initializers have created the three panes it switches
        // between; its button bar is placed to the right of the choosers below.
        typePanel = new VPM1QueryJTypePanel(simplePanel, intermediatePanel, advancedPanel, null, null);

        JPanel choosers = new JPanel(new FlowLayout(FlowLayout.LEFT));
        choosers.add(new JLabel(VPM1QueryLanguage.getWidgetsString("l_env")));
        choosers.add(envChoice);
        choosers.add(new JLabel(VPM1QueryLanguage.getWidgetsString("l_object")));
        choosers.add(objectChoice);
        choosers.add(appendBox);
        JPanel bar = new JPanel(new BorderLayout());
        bar.add(choosers, BorderLayout.WEST);
        bar.add(typePanel.getButtonBar(), BorderLayout.EAST);
        JPanel queryPanel = new JPanel(new BorderLayout());
        queryPanel.add(bar, BorderLayout.NORTH);
        queryPanel.add(typePanel, BorderLayout.CENTER);
        add(queryPanel, BorderLayout.NORTH);
        add(resultPanel, BorderLayout.CENTER);

        // Listeners are added once the layout is done; this one handler serves the choosers, the
        // three panes and the result panel, which actionPerformed tells apart by source or by
        // action command.
        envChoice.addActionListener(this);
        objectChoice.addActionListener(this);
        simplePanel.addActionListener(this);
        intermediatePanel.addActionListener(this);
        advancedPanel.addActionListener(this);
        resultPanel.addActionListener(this);
    }

    public Component getGUI()
    {
        return this;
    }

    public void actionPerformed(ActionEvent e)
    {
        vpmTrace.println("VPM1QueryView::actionPerformed [" + e.getActionCommand() + "]");
        // The choosers are matched by source first; a chooser event raised while filling does not
        // fire here and falls through to the action command tests below.
        if (e.getSource() == envChoice && !filling)
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.ENV_CHANGED));
        else if (e.getSource() == objectChoice && !filling)
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.OBJECT_CHANGED));
        else if (e.getActionCommand().equals(simplePanel.COUNT))
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.COUNT));
        else if (e.getActionCommand().equals(simplePanel.SUBMIT)) {
            // The simple pane's operator and condition help values are saved before the submit
            // event is fired, so this is done before any listener runs the query.
            simplePanel.saveOperator();
            simplePanel.saveConditionHelpValues();
            submitQuery();
        }
        else if (e.getActionCommand().equals(intermediatePanel.SUBMIT) || e.getActionCommand().equals(advancedPanel.SUBMIT))
            submitQuery();
        else if (e.getActionCommand().equals(VPM1QueryResultPanel.SORT_REQUESTED))
            fireVPM1QueryEvent(new VPM1QueryEvent(this, VPM1QueryEvent.SORT));
    }

    /** Asks the controllers to run the query of the pane shown */
    public void submitQuery()
    {
        VPM1QueryEvent event = new VPM1QueryEvent(this, VPM1QueryEvent.SUBMIT);
        // The event carries the visible pane's type, found by the same test getQueryData uses, so
        // the controller reads the query from the pane the user submitted.
        event.setQueryType(getCurrentQueryType());
        fireVPM1QueryEvent(event);
    }

    public void setObjectList(String[] objs)
    {
        // removeAllItems and addItem fire action events on the combo box, which the flag makes
        // actionPerformed ignore; a null array just leaves the chooser empty.
        filling = true;
        objectChoice.removeAllItems();
        for (int i = 0; objs != null && i < objs.length; i++)
            objectChoice.addItem(objs[i]);
        filling = false;
    }

    public void setProject(String project)
    {
    }

    public void setCurrentProject(String project)
    {
    }

    public void setEnvList(String[] envs, String[] tranformRuleList)
    {
        filling = true;
        envChoice.removeAllItems();
        for (int i = 0; i < envs.length; i++)
            envChoice.addItem(envs[i]);
        filling = false;
    }

    public void setCurrentEnv(String env)
    {
        filling = true;
        envChoice.setSelectedItem(env);
        filling = false;
    }

    public String getCurrentEnv()
    {
        return (String)envChoice.getSelectedItem();
    }

    public void setCurrentObject(String obj)
    {
        filling = true;
        objectChoice.setSelectedItem(obj);
        filling = false;
    }

    public String getCurrentObject()
    {
        return (String)objectChoice.getSelectedItem();
    }

    /** The query of the pane shown; null when it has no criterion */
    public VPM1QueryStream getQueryData()
    {
        switch (getCurrentQueryType()) {
            case VPM1QueryEvent.INTERMEDIATE_QUERY: return intermediatePanel.getQueryData();
            case VPM1QueryEvent.ADVANCED_QUERY:     return advancedPanel.getQueryData();
            default:                                return simplePanel.getQueryData();
        }
    }

    /** Only the simple query pane takes a query */
    public boolean setQueryStream(VPM1QueryStream query, int type)
    {
        // The && chain stops early: any type other than SIMPLE_QUERY returns false without
        // switching panes; otherwise the simple pane is shown first, then given the stream, and
        // its answer is returned.
        return type == VPM1QueryEvent.SIMPLE_QUERY && setCurrentQueryType(type) && simplePanel.setQueryStream(query);
    }

    public void saveObject()
    {
    }

    public void selectAll()
    {
    }

    public void setSimpleQueryOperator(String[] ops)
    {
        simplePanel.setOperator(ops);
    }

    public void setQueryAttributes(VPM1QueryAttribute[] attrs)
    {
        intermediatePanel.setQueryAttributes(attrs);
        advancedPanel.setQueryAttributes(attrs);
    }

    public void setReportList(String[] reps)
    {
    }

    public int getCurrentQueryType()
    {
        // Intermediate is tested before advanced, so it wins if both are visible; when neither is,
        // the simple pane is taken as the one shown.
        if (intermediatePanel.isVisible())
            return VPM1QueryEvent.INTERMEDIATE_QUERY;
        if (advancedPanel.isVisible())
            return VPM1QueryEvent.ADVANCED_QUERY;
        return VPM1QueryEvent.SIMPLE_QUERY;
    }

    public boolean setCurrentQueryType(int type)
    {
        // An unknown type returns false and leaves the shown pane unchanged.
        if (type == VPM1QueryEvent.SIMPLE_QUERY)
            typePanel.displaySimpleQuery(true);
        else if (type == VPM1QueryEvent.INTERMEDIATE_QUERY)
            typePanel.displayIntermediateQuery(true);
        else if (type == VPM1QueryEvent.ADVANCED_QUERY)
            typePanel.displayAdvancedQuery(true);
        else
            return false;
        return true;
    }

    public void addVPM1QueryListener(VPM1QueryListener listener)
    {
        // Each listener is also registered on the simple pane, so events that pane fires on its
        // own reach the same controllers; removal mirrors this.
        queryListeners.addElement(listener);
        simplePanel.addVPM1QueryListener(listener);
    }

    public void removeVPM1QueryListener(VPM1QueryListener listener)
    {
        queryListeners.removeElement(listener);
        simplePanel.removeVPM1QueryListener(listener);
    }

    public void fireVPM1QueryEvent(VPM1QueryEvent event)
    {
        // Listeners are called from a copy of the list, so one that adds or removes listeners
        // while handling the event does not disturb the loop. PASTE_NODE events go to
        // FillQueryFromCopiedNode, every other id to queryRequested.
        Vector listeners = (Vector)queryListeners.clone();
        for (int i = 0; i < listeners.size(); i++)
            if (event.getID() == VPM1QueryEvent.PASTE_NODE)
                ((VPM1QueryListener)listeners.elementAt(i)).FillQueryFromCopiedNode(event);
            else
                ((VPM1QueryListener)listeners.elementAt(i)).queryRequested(event);
    }

    /** The history of the simple query's values */
    public void initializeOptions()
    {
        simplePanel.loadConditionHelpValues();
    }

    public int getNbResultPerPage()
    {
        return DISPLAY_ALL;
    }

    public void setResult(VPM1QueryResult result, boolean lastResultSet, boolean replace)
    {
        // With replace true the shown rows are cleared, with false the new ones are appended. The
        // count shown is the result's getNbRecordsInDb value, and validate lays the panel out
        // again after its contents changed.
        resultPanel.setResult(result, !replace);
        resultPanel.setNbResults(result.getNbRecordsInDb());
        validate();
    }

    public void setCount(VPM1QueryResult result)
    {
        simplePanel.setCountResult(new Integer(result.getNbRecordsInDb()));
    }

    /** Tells the user why the query failed; false when it did not */
    public boolean displayError(VPM1QueryResult result)
    {
        // An error code of 0 means success and nothing is shown. A null result counts as a failure
        // and gets the generic query-failed message; any other result shows its own short message.
        if (result != null && result.getError() == 0)
            return false;
        CommonSupport.sendNonAckMessage(1, (result == null) ? VPM1QueryLanguage.getMessagesString("msg_QueryFailed")
                                                            : result.getShortMessage());
        return true;
    }

    public void displayMessage(String msg)
    {
        CommonSupport.sendNonAckMessage(0, msg);
    }

    public PELeaf[] GetSelection()
    {
        return resultPanel.GetSelection();
    }

    public void setIDPMenu(IDPMenuDef menu, IDPObjectWithEvent peLeaf)
    {
    }

    public void AddRow(PELeaf obj)
    {
        resultPanel.AddRow(obj);
    }

    public void UpdateRow(PELeaf obj)
    {
        resultPanel.UpdateRow(obj);
    }

    public void RemoveRow(PELeaf obj)
    {
        resultPanel.RemoveRow(obj);
    }

    public void activateQuery(boolean activate)
    {
        simplePanel.activateQuery(activate);
    }

    public int GetSortCol()
    {
        return resultPanel.GetSortCol();
    }

    public void SetOffsetCol(int offset)
    {
    }

    public void SetSortCol(String attrKeyword, int sortOrder)
    {
        resultPanel.SetSortCol(attrKeyword, sortOrder);
    }

    public void enableQuickImport(boolean enable)
    {
    }

    public boolean isAddResults()
    {
        return appendBox.isSelected();
    }

    public void setAddResults(boolean add)
    {
        appendBox.setSelected(add);
    }

    public void ClearResults()
    {
        // Clearing replaces the rows with an empty result, not appended, then resets the shown
        // count to 0.
        resultPanel.setResult(new VPM1QueryResult(), false);
        resultPanel.setNbResults(0);
    }
}
