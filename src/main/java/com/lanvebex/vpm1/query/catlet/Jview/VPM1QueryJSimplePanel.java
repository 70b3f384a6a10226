/*
 * Builds a simple query panel with an operator drop-down, an editable condition box that keeps
 * recent condition strings, and clear, paste, count and submit buttons. Count and submit, and
 * Enter in the condition editor for submit, push the typed condition to the top of the history and
 * send an ActionEvent whose command is COUNT or SUBMIT to the listeners added with
 * addActionListener. Paste instead sends a VPM1QueryEvent to each registered VPM1QueryListener.
 * The last operator and the condition history are read from and written back to the shared
 * VPM1QueryJSettings instance through the load and save methods, which callers invoke themselves.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VPM1QueryJSimplePanel extends JPanel
                            implements ActionListener {
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

    private Color backGroundColor = PortalColors.getColor("Dialog.Background");

    /**
     * Multicaster chain of action listeners; it stays null until the first addActionListener call.
     */
    private ActionListener actionListeners = null;

    private JComboBox QueryOperatorChoice = null;
    private JComboBox conditionString = null;
    private JLabel conditionLabel = null;
    private CATOvalButton countButton = null;
    private CATOvalButton submitButton = null;

    /**
     * Listeners told about paste requests; add ignores duplicates and fire walks a copy.
     */
    private Vector queryListeners = new Vector();

    private CATOvalButton pasteNodeButton = null;

    private CATOvalButton clearDataButton = null;
    private String l_simpleQueryTitle
        = VPM1QueryLanguage.getWidgetsString("l_simpleQueryTitle");
    private String l_simpleOp 
        = VPM1QueryLanguage.getWidgetsString("l_simpleOp");
    private String l_simpleString
        = VPM1QueryLanguage.getWidgetsString("l_simpleString");

    private String b_simpleSubmit
        = VPM1QueryLanguage.getWidgetsString("b_simpleSubmit");
    private String b_simpleCount
        = VPM1QueryLanguage.getWidgetsString("b_simpleCount");
    private String b_simpleCountDone
        = VPM1QueryLanguage.getWidgetsString("b_simpleCountDone");
    private String b_paste
        = VPM1QueryLanguage.getWidgetsString("b_paste");
    private String b_clear
        = VPM1QueryLanguage.getWidgetsString("b_clear");

    /**
     * Upper bound on kept condition strings; starts at 10 and is replaced by the configured count
     * in loadConditionHelpValues.
     */
    private int nbMaxConditionHelpValues = 10; 

    /**
     * Action command strings carried by the events this panel fires, so a listener can tell a
     * submit from a count.
     */
    public String SUBMIT = "submit-simple-query";
    public String COUNT = "count-simple-query";

    public VPM1QueryJSimplePanel() {
        vpmTrace.println("VPM1QueryJSimplePanel::VPM1QueryJSimplePanel");
        JPanel simpleQueryPanel = new JPanel();
        simpleQueryPanel.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(), l_simpleQueryTitle));

        add(simpleQueryPanel);

        // One GridBagLayout lays out both this panel and the inner titled panel, which is its only
        // child.
        GridBagLayout gridbag = new GridBagLayout();
        // The same constraints object is reused for every component; GridBagLayout copies it in
        // setConstraints, so later changes do not affect components already placed.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx=1.0;
        c.weighty=1.0;
        simpleQueryPanel.setLayout(gridbag);
        gridbag.setConstraints(simpleQueryPanel, c);

        setLayout(gridbag);

        //Construction du menu de choix d'operateurs dans la liste deroulante
        JLabel query_label = new JLabel(l_simpleOp);
        c.anchor=GridBagConstraints.WEST;
        c.gridx=0 ;
        c.gridy=0;
        c.gridwidth=1;
        c.weightx=0.0;
        c.insets=new Insets(2,2,5,2);
        gridbag.setConstraints(query_label, c);
        // Switching to NONE after the label is placed makes it affect only the next component, the
        // condition label.
        c.fill=GridBagConstraints.NONE;
        simpleQueryPanel.add(query_label);

        // label with a Jocker
        conditionLabel = new JLabel();
        // Must run after conditionLabel is created, since it writes the formatted text into that
        // label.
        setJocker(new String("%"));
        c.gridx=1 ;
        c.gridy=0;
        gridbag.setConstraints(conditionLabel, c);
        simpleQueryPanel.add(conditionLabel);

        // CHOICE OPERATOR
        QueryOperatorChoice = new JComboBox();
        QueryOperatorChoice.setEditable(false);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridx=0 ;
        c.gridy=1;
        c.weightx=0.0;
        gridbag.setConstraints(QueryOperatorChoice, c);
        simpleQueryPanel.add(QueryOperatorChoice);

        // edit BOX => STRING 
        conditionString = new JComboBox();
        conditionString.setEditable(true);
        // Listens on the editor component because the combo box alone does not pass on key events
        // typed into its text field.
        conditionString.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    submitQuery();
                }
            }
        } ) ;        
        c.gridx=1 ;
        c.gridy=1;
        c.weightx=1.0;
        gridbag.setConstraints(conditionString, c);
        simpleQueryPanel.add(conditionString);
        // Insets are cleared here so none of the four buttons gets the padding used by the labels
        // and combo boxes.
        c.insets=new Insets(0,0,0,0);

        clearDataButton = new CATOvalButton(b_clear, false);
	clearDataButton.addActionListener(this);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.0;
	gridbag.setConstraints(clearDataButton,c);
       simpleQueryPanel.add(clearDataButton);

        

        pasteNodeButton = new CATOvalButton(b_paste, false);
	pasteNodeButton.addActionListener(this);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridx = 3;
        c.gridy = 0;
        c.weightx = 0.0;
	gridbag.setConstraints(pasteNodeButton,c);
       simpleQueryPanel.add(pasteNodeButton);

        submitButton = new CATOvalButton(b_simpleSubmit, false);
        submitButton.addActionListener(this);
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridx = 3;
        c.gridy = 1;
        c.weightx = 0.0;
        gridbag.setConstraints(submitButton,c);
        simpleQueryPanel.add(submitButton);

        countButton = new CATOvalButton(b_simpleCount, false);
        countButton.addActionListener(this);	  
        c.fill=GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 0.0;
        gridbag.setConstraints(countButton,c);
        simpleQueryPanel.add(countButton);
        // Takes the preferred size of the inner panel so the outer panel claims no extra space.
        setPreferredSize(new Dimension(simpleQueryPanel.getPreferredSize().width,simpleQueryPanel.getPreferredSize().height));

    }

    public void setOperator(String[] operatorStrings)
    {
        vpmTrace.println("VPM1QueryJSimplePanel::setOperator");
        QueryOperatorChoice.removeAllItems();

        VPM1QueryJSettings vpmJConfig = VPM1QueryJSettings.getInstance();

	// Loads lastOperator from the settings so it can be selected again below.
	vpmJConfig.readOperator();

	// With no operators, a message is shown in a disabled combo, so getQueryData would send that
	// message as the operator.
	if (operatorStrings == null || operatorStrings.length <= 0) {
            String msg = VPM1QueryLanguage.getMessagesString("msg_NoQueryOp");
            QueryOperatorChoice.addItem(msg);
            QueryOperatorChoice.setEnabled(false);
            QueryOperatorChoice.setSelectedItem(msg);
        } else {
            for (int i=0 ; i<operatorStrings.length; i++) {
		vpmTrace.println("Adding item ["+operatorStrings[i]+"]");
                QueryOperatorChoice.addItem(operatorStrings[i]);
            }
            QueryOperatorChoice.setEnabled(true);
	    // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so a
	    // stored operator that is no longer offered leaves the first item selected.
	    if (vpmJConfig.lastOperator != null)
		QueryOperatorChoice.setSelectedItem(vpmJConfig.lastOperator); 
	    else
		QueryOperatorChoice.setSelectedItem(operatorStrings[0]); 
        }
    }

    public void saveOperator() {
        vpmTrace.println("VPM1QueryJSimplePanel::saveOperator");
	String currentOperator = (String)QueryOperatorChoice.getSelectedItem();
        // Null means the combo is empty; nothing is stored then.
        if (currentOperator == null)
            return;
        VPM1QueryJSettings vpmJConfig = VPM1QueryJSettings.getInstance();
	vpmJConfig.lastOperator = currentOperator;
        vpmJConfig.writeOperator(false);
    }

    public Vector getConditionHelpValues()
    {
        vpmTrace.println("VPM1QueryJSimplePanel::getConditionHelpValues");
	Vector le = new Vector();
	// Returns only the first nbMaxConditionHelpValues entries, which are the most recent because
	// updates insert at index 0.
	for (int i = 0 ; i < conditionString.getItemCount() && 
                i < nbMaxConditionHelpValues ; i++ ) {
	    le.addElement((String)conditionString.getItemAt(i));
	}
	return le;
    }

    public void setConditionHelpValues(Vector conditionHelp)
    {
        vpmTrace.println("VPM1QueryJSimplePanel::setConditionHelpValues");
        conditionString.removeAllItems();
        // A null vector leaves the history empty.
        if (conditionHelp == null) return;
	for (int i = 0 ; i < conditionHelp.size() ; i++ ) {
	    vpmTrace.println("Adding item ["+(String)conditionHelp.elementAt(i)+"]");
            conditionString.addItem((String)conditionHelp.elementAt(i));
	}
        // Clearing the selection leaves the editor blank instead of showing the first history
        // entry.
        conditionString.setSelectedItem(null);
    }

    public void loadConditionHelpValues() {
        vpmTrace.println("VPM1QueryJSimplePanel::loadConditionHelpValues");
        VPM1QueryJSettings vpmJConfig = VPM1QueryJSettings.getInstance();
        vpmJConfig.readHistory();

        // The limit is set before the list is filled, but filling does not trim the list, so the
        // limit is applied on the next update or save.
        nbMaxConditionHelpValues = vpmJConfig.numberOfHistoryKept;
	setConditionHelpValues(vpmJConfig.historyStrings);
    }

    public void saveConditionHelpValues()
    {
        vpmTrace.println("VPM1QueryJSimplePanel::loadConditionHelpValues");
	VPM1QueryJSettings vpmJConfig = VPM1QueryJSettings.getInstance();
	// Reads the configured history size before writing, so the settings hold it when the history
	// is stored.
	vpmJConfig.readNbHistory();
	vpmJConfig.historyStrings = getConditionHelpValues();
	vpmJConfig.writeHistory(false);
    }

   private void updateQueryStringList(String qr)
   {
       vpmTrace.println("VPM1QueryJSimplePanel::updateQueryStringList");
       // Empty or null strings are never added to the history.
       if( (qr == null)  ||
           (qr.length() < 1)) return ;

       for (int i = 0 ; i < conditionString.getItemCount() ; i++) {
           if (((String)conditionString.getItemAt(i)).equals(qr)) { 
              conditionString.removeItemAt(i);
           }
       }

       // The newest condition goes first. Example with a limit of 3 and list [a, b, c]: adding d
       // gives [d, a, b, c], and the step below drops c to give [d, a, b]; adding b to [a, b, c]
       // first removes b and gives [b, a, c].
       conditionString.insertItemAt(qr, 0);

       // Removes at most one entry, so the list only shrinks by one each call.
       if (conditionString.getItemCount() > nbMaxConditionHelpValues)
           conditionString.removeItemAt(conditionString.getItemCount()-1);

   }

    public void setCountResult(Integer count) {
        vpmTrace.println("VPM1QueryJSimplePanel::setCountResult");

        // A null count is shown as 0.
        if (count == null) count = new Integer(0);
        Object[] args = { count };
        // Places the count into argument {0} of the localized count-done pattern, and that text
        // becomes the count button label.
        String nbItemcount = new String(MessageFormat.format(b_simpleCountDone, args));
        countButton.setLabel(nbItemcount);
        refresh();
        conditionString.requestFocus();
     }

     public void refresh() {
        // Lays out again because the button label may have changed width; hiding and then showing
        // the panel forces it to repaint.
        invalidate();
	    validate();
        setVisible(false);
    	setVisible(true);
     }

    public void resetCountResult() {
        vpmTrace.println("VPM1QueryJSimplePanel::resetCountResult");
        // Puts back the plain count label that setCountResult replaced.
        countButton.setLabel(b_simpleCount);
        refresh();
        conditionString.requestFocus();
    }

    public void setJocker(String jocker) {
        vpmTrace.println("VPM1QueryJSimplePanel::setJoker");
        Object[] args = { new String (jocker)};
        // The joker text fills argument {0} of the localized condition-label pattern.
        String joker = new String(MessageFormat.format(l_simpleString, args));
        conditionLabel.setText(joker);
    }

    public VPM1QueryStream getQueryData() {
        vpmTrace.println("VPM1QueryJSimplePanel::getQueryData");
  	   // Reads the selected item, not the editor text used by submitQuery, so text typed but not
  	   // committed may not be seen here.
  	   String query = (String) conditionString.getSelectedItem();

	   String op = (String) QueryOperatorChoice.getSelectedItem();

        // An empty condition shows a message and returns null, so callers must check for null.
        if (query == null || query.length() <= 0) {
            CommonSupport.sendNonAckMessage(0,
                VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            return null;
        }

        VPM1QueryLine queryLine = new VPM1QueryLine(op, query);

        return new VPM1QueryStream(queryLine);
    }

    public boolean setQueryStream(VPM1QueryStream stream) {
        vpmTrace.println("VPM1QueryJSimplePanel::setQueryStream");

        //only simple query accepted
        if (stream.isSimpleQuery() == 0)
            return false;

        // Only the first line of the stream is used.
        VPM1QueryLine line = stream.getLine(0);

        QueryOperatorChoice.setSelectedItem(line.getOperator());

        // Puts the operand in the history before selecting it, so the selection matches an entry
        // at the top of the list.
        updateQueryStringList(line.getOperand1());
        conditionString.setSelectedItem(line.getOperand1());
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        vpmTrace.println("VPM1QueryJSimplePanel::actionPerformed");
        // Handled in its own if, separate from the else-if chain below that covers the other
        // buttons.
        if (e.getSource() == countButton) {
            vpmTrace.println("source is countButton");
            // Reads the editor text so a condition typed but not yet committed is still used.
            String item = (String)conditionString.getEditor().getItem();
            if (item.length() > 0) {
                updateQueryStringList(item);
                conditionString.setSelectedItem(item);
                conditionString.setEnabled(true);
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                       COUNT));

            } else {
                CommonSupport.sendNonAckMessage(0,
                    VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            }
        }
        // Submit shares submitQuery with the Enter key handler.
        if (e.getSource() == submitButton) {
            submitQuery();
        }
        else if (e.getSource() == pasteNodeButton) {
		    VPM1QueryEvent pasteEvent = new VPM1QueryEvent(this, VPM1QueryEvent.PASTE_NODE) ;
		    pasteEvent.setQueryType(VPM1QueryEvent.SIMPLE_QUERY) ;
		    fireVPM1QueryEvent(pasteEvent) ;
		    
        } else if (e.getSource() == clearDataButton) {
		    ClearFields();
	    }

    }

    public void submitQuery() {
 		vpmTrace.println("submitQuery");
		String item =(String) conditionString.getEditor().getItem();
        // Same steps as the count branch, but the event carries the SUBMIT command.
        if (item != null && item.length() > 0) {
                updateQueryStringList(item) ;
                conditionString.setSelectedItem(item);
                conditionString.setEnabled(true) ;
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                   SUBMIT)) ;
        }
	    else {
                CommonSupport.sendNonAckMessage(0,
                VPM1QueryLanguage.getMessagesString("msg_EmptyQueryCond"));
            }    
    }
   

    /**
     * AWTEventMulticaster builds a new chain on each add or remove; synchronized keeps two
     * registrations from overwriting each other's result.
     */
    public synchronized void addActionListener(ActionListener l) {
        vpmTrace.println("VPM1QueryJSimplePanel::addActionListener");
        actionListeners = AWTEventMulticaster.add(actionListeners, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        vpmTrace.println("VPM1QueryJSimplePanel::removeActionListener");
        actionListeners = AWTEventMulticaster.remove(actionListeners, l);
    }

    private void processActionEvent(ActionEvent e) {
        vpmTrace.println("VPM1QueryJSimplePanel::processActionEvent");
        // With no listeners the event is dropped.
        if (actionListeners != null)
            actionListeners.actionPerformed(e);
    }
    
    /**
	* Clear Fields
	*/
   public void ClearFields() {
	   vpmTrace.println("VPM1QueryJSimplePanel::ClearFields");
       conditionString.getEditor().setItem("");
       // Selecting a value missing from the non-editable operator list leaves the current operator
       // selected.
       QueryOperatorChoice.setSelectedItem("START WITH");
   }

    public void addVPM1QueryListener(VPM1QueryListener l) {
        vpmTrace.println("VPM1QueryJSimplePanel::addVPM1QueryListener");
        // The same listener is never registered twice.
        if (!queryListeners.contains(l))
            queryListeners.addElement(l) ;
    }

    public void removeVPM1QueryListener(VPM1QueryListener l) {
        vpmTrace.println("VPM1QueryJSimplePanel::removeVPM1QueryListener");
        queryListeners.removeElement(l) ;
    }

    public void fireVPM1QueryEvent(VPM1QueryEvent e) {
        vpmTrace.println("VPM1QueryJSimplePanel::fireVPM1QueryEvent");
        Vector l ;
        // Dispatch walks a copy, so a listener that adds or removes listeners during the call does
        // not disturb the loop.
        l = (Vector)queryListeners.clone() ;

        // The waiting cursor stays on while every listener fills the query from the copied node.
        CommonSupport.showWaitingCursor();
        for (int i = 0 ; i < l.size() ; i++) {
			((VPM1QueryListener)l.elementAt(i)).FillQueryFromCopiedNode(e) ;
        }
        CommonSupport.hideWaitingCursor();
    }

    public void activateQuery(boolean enable) {
        // Only count and submit are toggled; clear and paste stay as they are.
        countButton.setEnabled(enable);
        submitButton.setEnabled(enable);
    }

}
