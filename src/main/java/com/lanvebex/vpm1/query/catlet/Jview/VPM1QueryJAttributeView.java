/*
 * Builds and drives the Swing editor row for one query attribute: a name label, an operator combo
 * box, a panel holding two value widgets, and a single + or - button. The constructor picks the
 * kind of value widget from the attribute: combo boxes of authorized values, date/time components
 * or text fields. The selected operator then decides, through activateValues, whether zero, one or
 * two of those widgets are visible. getValues and isValuated read whatever widgets were chosen,
 * and getQueryLine writes those values and the operator back into the shared VPM1QueryAttribute
 * before asking it for its query line. Clicks on the button are re-sent to registered listeners as
 * action events whose source is this view and whose command is ADD or REMOVE.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.DateTimeComponent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Listens to its own operator combo box and its button, but is not itself a component; its widgets
 * are exposed through the public fields and getButton so they can be placed in a layout.
 */
public class
VPM1QueryJAttributeView
implements
	java.awt.event.ItemListener,
	java.awt.event.ActionListener
{
    /**
     * Trace channel that receives the entry message of most methods below.
     */
    private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");
    
    // VPM1 Attribute with all its the attributes
    private VPM1QueryAttribute _attribute = null;

    /**
     * Chain of listeners built with AWTEventMulticaster; null while none is registered.
     */
    private java.awt.event.ActionListener actionListeners = null;
    
    /**
     * Action commands of the events this view sends: ADD comes from the + button, REMOVE from the
     * - button.
     */
    public static String ADD = "add-attribute";
    public static String REMOVE = "remove-this-attribute";

    /**
     * Column count of the text fields, used when the attribute has no authorized values and is not
     * a date, time or timestamp.
     */
    private int textSize = 10;
    
    public JLabel attributeLabel = null;
    /**
     * Panel laid out with a GridBagLayout that holds both value widgets and a filler label.
     */
    public JPanel attributeValue = null;
    public JComboBox operator = null;
    /**
     * The two value widgets as Components, used to toggle visibility; value2 is only shown for
     * BETWEEN.
     */
    private Component value1 = null;
    private Component value2 = null;
    private JButton addButton = null;
    private JButton removeButton = null;
    
    /**
     * The same widgets as value1 and value2, kept as Object and tested with instanceof in
     * getValues and setValues to choose how to read or write them.
     */
    private java.lang.Object value1Object = null;
    private java.lang.Object value2Object = null;
    
    /**
     * Container revalidated after an operator change; when it is null, attributeValue is
     * revalidated instead.
     */
    private Container containerToValidate = null;

    /**
     * isRemoved picks the button: true gives a - button that sends REMOVE, false a + button that
     * sends ADD. With a null attribute the constructor stops at once and leaves every widget null.
     */
    public
    VPM1QueryJAttributeView (VPM1QueryAttribute myAtt, boolean isRemoved)
    {
    	vpmTrace.println("VPM1QueryJAttributeView::VPM1QueryJAttributeView");
    	_attribute = myAtt;
    	if ( _attribute == null )
    		return;

    	// Attribute Name 
    	attributeLabel = new JLabel(_attribute._Alias);
    	
    	// Attribute Value
    	attributeValue = new JPanel();
    	GridBagLayout bagLayout = new GridBagLayout();
    	// Cells fill their space in both directions; only the grid cell and the horizontal weight
    	// change per widget, through buildConstraints.
    	GridBagConstraints g = new GridBagConstraints();
    	g.weighty = 1.0;
    	g.fill = GridBagConstraints.BOTH;
    	g.anchor = GridBagConstraints.EAST;
    	g.insets = new Insets(0,0,0,0);

    	attributeValue.setLayout(bagLayout);

    	// Attribute logical Query Operator (<,>, ...)
    	attributeLabel = new JLabel (_attribute._Alias);
    	
    	// A null operator array counts as zero operators, which leaves an empty combo box with no
    	// item listener and a null selection.
    	int operatorCount = 0;
    	if (_attribute._QueryOperator != null)
    		operatorCount = _attribute._QueryOperator.length;
    	
    	operator = new JComboBox();
    	if (operatorCount > 0) {
    		operator.setSelectedItem(_attribute._QueryOperator[0]);
    		for (int j=0; j<operatorCount; j++)
    			operator.addItem(_attribute._QueryOperator[j]);
    		operator.addItemListener(this);
    		operator.setBackground(java.awt.Color.white);
    	}
    	
    	// Empty panels are held in value1 and value2 until the branches below replace these fields
    	// with the widgets for the attribute type.
    	value1 = new JPanel(new BorderLayout());
    	value2 = new JPanel(new BorderLayout());
    	attributeValue.add(value1);
    	attributeValue.add(value2);
    	
    	int myValuesNumber = 0;
    	if (_attribute._AuthorizedValue != null)
    		myValuesNumber = _attribute._AuthorizedValue.length;
    	
    	
    	// Synonymes are shown only when there is one per authorized value: 3 authorized values
    	// with 3 synonymes show the synonymes, while 3 with 2 show the authorized values.
    	int mySynonymesNumber = 0;
    	if (_attribute._SynonymeValue != null)
    		mySynonymesNumber = _attribute._SynonymeValue.length;
    	

    	if (myValuesNumber > 0) {
    		// Authorized values by means of a combobox
     		JComboBox valuesMenuBox = new JComboBox();
     		JComboBox valuesMenuBox2 = new JComboBox();

     		value1Object = valuesMenuBox;
    		value2Object = valuesMenuBox2;
    		// A leading empty entry lets the user leave the value blank, which isValuated treats
    		// as not filled.
    		valuesMenuBox.addItem("");
    		valuesMenuBox2.addItem("");
    		((JComboBox) value1Object).setEditable(true);
    		((JComboBox) value2Object).setEditable(true);
    		
    		for (int j=0; j<myValuesNumber; j++) {
    			if (mySynonymesNumber == myValuesNumber){
    				valuesMenuBox.addItem(_attribute._SynonymeValue[j]);
    				valuesMenuBox2.addItem(_attribute._SynonymeValue[j]);
    			}
    			else{
    				valuesMenuBox.addItem(_attribute._AuthorizedValue[j]);
    				valuesMenuBox2.addItem(_attribute._AuthorizedValue[j]);
    			}
    		}
    		// The default value is preselected in both boxes; because the boxes are editable, it
    		// is selected even when it is not in the list.
    		if (_attribute._DefaultValue != null){
	    		valuesMenuBox.setSelectedItem(_attribute._DefaultValue);
	    		valuesMenuBox2.setSelectedItem(_attribute._DefaultValue);
    		}
    		else
    		{
	    		valuesMenuBox.setSelectedItem("");
	    		valuesMenuBox2.setSelectedItem("");
    		}
    		valuesMenuBox.setBackground(java.awt.Color.white);
    		valuesMenuBox2.setBackground(java.awt.Color.white);

     		value1 = valuesMenuBox;
    		value2 = valuesMenuBox2;
    	}
    	else if (_attribute._DBType.compareTo(VPM1QueryAttribute.DATE) == 0) {
    		// Calendar component (only the date)
    		DateTimeComponent dateTimeMenuBox = new DateTimeComponent();
    		DateTimeComponent dateTimeMenuBox2 = new DateTimeComponent();
    		value1Object = dateTimeMenuBox;
    		value2Object = dateTimeMenuBox2;
    		// Format 0 is used in the DATE branch, 1 in the TIME branch and 2 in the TIMESTAMP
    		// branch.
    		dateTimeMenuBox.setFormat(0);
    		dateTimeMenuBox2.setFormat(0);
    		
    		value1 = dateTimeMenuBox;
    		value2 = dateTimeMenuBox2;
    	}
    	
    	else if (_attribute._DBType.compareTo(VPM1QueryAttribute.TIME) == 0) {
    		// Calendar component (only the time)
    		DateTimeComponent dateTimeMenuBox = new DateTimeComponent();
    		DateTimeComponent dateTimeMenuBox2 = new DateTimeComponent();
    		value1Object = dateTimeMenuBox;
    		value2Object = dateTimeMenuBox2;
    		dateTimeMenuBox.setFormat(1);
    		dateTimeMenuBox2.setFormat(1);
    		
    		value1 = dateTimeMenuBox;
    		value2 = dateTimeMenuBox2;
    	}
    	else if (_attribute._DBType.compareTo(VPM1QueryAttribute.TIMESTAMP) == 0) {
    		// Calendar component (date and time)
    		DateTimeComponent dateTimeMenuBox = new DateTimeComponent();
    		DateTimeComponent dateTimeMenuBox2 = new DateTimeComponent();
    		value1Object = dateTimeMenuBox;
    		value2Object = dateTimeMenuBox2;
    		dateTimeMenuBox.setFormat(2);
    		dateTimeMenuBox2.setFormat(2);
    		
    		value1 = dateTimeMenuBox;
    		value2 = dateTimeMenuBox2;
    	}
    	else {
        	// Text zone
    		JTextField textMenuBox = new JTextField (textSize);
    		JTextField textMenuBox2 = new JTextField (textSize);
    		value1Object = textMenuBox;
    		value2Object = textMenuBox2;
    		textMenuBox.setBackground(java.awt.Color.white);
    		textMenuBox2.setBackground(java.awt.Color.white);
    		textMenuBox.setForeground(java.awt.Color.black);
    		textMenuBox2.setForeground(java.awt.Color.black);
    		
    		value1 = textMenuBox;
    		value2 = textMenuBox2;		
    	}

    	// The value widgets go in columns 0 and 1 with no horizontal weight, and the filler in
    	// column 2 gets weight 1, so extra width goes to the filler and the values keep their
    	// preferred width. GridBagLayout.setConstraints stores a copy, so the one constraints
    	// object can be changed between widgets.
    	buildConstraints(g, 0, 0, 0);
    	bagLayout.setConstraints(value1, g);
    	attributeValue.add(value1);
    	buildConstraints(g, 1, 0, 0);
    	bagLayout.setConstraints(value2, g);
    	attributeValue.add(value2);
    	
    	JLabel filler = new JLabel();
    	buildConstraints(g, 2, 0, 1);
    	bagLayout.setConstraints(filler , g);
    	attributeValue.add(filler);

    	// Add the + or - button
    	vpmTrace.println(" Set the buttons + or -");
    	if (isRemoved == true){
    		// Remove attribute of the list
        	removeButton = new JButton("-");
        	removeButton.addActionListener(this);
    	}
    	else{
        	addButton = new JButton("+");
        	addButton.addActionListener(this);
    	}

    	vpmTrace.println(" validation ");
    	attributeValue.validate();

    	vpmTrace.println(" activation ");
    	// Sets the initial visibility from the selected operator; with no operators the selection
    	// is null and only the first value is shown.
    	activateValues((String)operator.getSelectedItem());
    }

    public VPM1QueryAttribute
    getAttribute (){
    	vpmTrace.println("VPM1QueryJAttributeView::getAttribute");
    	return _attribute;
    }
    
    /**
     * JComboBox sends one event for the deselected item and one for the selected item.
     * activateValues only reads the current selection, so running it twice gives the same result.
     * Revalidation follows so that the layout reflects widgets that were shown or hidden.
     */
    public void itemStateChanged (
    	ItemEvent evt)
    {
    	vpmTrace.println("VPM1QueryJAttributeView::itemStateChanged");

    	if ((evt.getSource() == operator))
	    	activateValues((String)operator.getSelectedItem());   
    	
    	if (containerToValidate != null)
       		containerToValidate.validate();
    	else
	    	attributeValue.validate();        	
    	
    }

    /**
     * A null operator is ignored; visibility is set from oper directly rather than through the
     * item event.
     */
    public void selectOperator (
    	String oper){
    	vpmTrace.println("VPM1QueryJAttributeView::selectOperator");
    	if (oper == null)
    		return;
    	
    	operator.setSelectedItem(oper);
    	activateValues(oper);
    	
    }

    /**
     * The first entry goes to the first widget and the second, when present, to the second; extra
     * entries are ignored, and a null or empty array changes nothing. Widgets are written whether
     * or not they are visible.
     */
    public void setValues (
    	String[] valArray)
    {
    	vpmTrace.println("VPM1QueryJAttributeView::setValues");
    	if (valArray == null)
    		return;
    	
    	int count = valArray.length;
    	if (count <1)
    		return;
    	
    	if (value1Object instanceof JComboBox && value2Object instanceof JComboBox) {
    		// authorized Values
    		((JComboBox) value1Object).setSelectedItem(valArray[0]);
    		if (count>1)
    			((JComboBox) value2Object).setSelectedItem(valArray[1]);
    	}
    	else if (value1Object instanceof JTextField && value2Object instanceof JTextField) {
    		// text values
    		((JTextField) value1Object).setText(valArray[0]);
    		if (count>1)
    			((JTextField) value2Object).setText(valArray[1]);
    	}
    	else if (value1Object instanceof DateTimeComponent && value2Object instanceof DateTimeComponent) {
    		// Date values
    		((DateTimeComponent) value1Object).setDate(valArray[0]);
    		if (count>1)
    			((DateTimeComponent) value2Object).setDate(valArray[1]);
    	}
    }

    /**
     * Example: BETWEEN shows both widgets, ISNULL or ISNOTNULL hide both, and any other operator,
     * including an empty or null one, shows only the first.
     */
    private void activateValues (
    	String operator)
    {
    	vpmTrace.println("VPM1QueryJAttributeView::activateValues");
    	// Second value is only shown for BETWEEN, no value for null checks
    	if (operator == null) // no operator selected: one value, as for the other operators
    		operator = "";
    	if (operator.compareTo(VPM1QueryAttribute.BETWEEN) == 0){
    		value1.setVisible(true);
    		value2.setVisible(true);
    	}
    	else if ((operator.compareTo(VPM1QueryAttribute.ISNOTNULL) == 0) || (operator.compareTo(VPM1QueryAttribute.ISNULL) == 0)){
    		value1.setVisible(false);
    		value2.setVisible(false);
    		
    	}
    	else {
    		value1.setVisible(true);
    		value2.setVisible(false);
    	}
    	    	
    }


    public void
    setContainerToUpdate(Container parent){
    	containerToValidate = parent;
    }
    
    /**
     * A hidden widget counts as filled, while a visible one needs a non-empty string from
     * getValues. Example: BETWEEN with values "5" and "" gives false, while ISNULL gives true
     * whatever the widgets hold.
     */
    public boolean
    isValuated(){
    	vpmTrace.println("VPM1QueryJAttributeView::isValuated");
    	boolean isCompleted1 = false;
    	boolean isCompleted2 = false;
    	String[] myValuesArray = getValues();
    	
    	if (value1.isVisible()){
    		if ((myValuesArray[0] != null) && (myValuesArray[0].length() > 0))
    			isCompleted1 = true;
    	}
    	else
    		isCompleted1 = true;
    	
    	
    	if (value2.isVisible()){
    		if ((myValuesArray[1] != null) && (myValuesArray[1].length() > 0))
    			isCompleted2 = true;
    	}
    	else
    		isCompleted2 = true;
    	
    		return ((isCompleted1==true) && (isCompleted2==true));
    }

    /**
     * Always returns a two-element array, one entry per widget, read regardless of visibility.
     * Both entries stay null when the widgets are none of the three known kinds, and combo box
     * selections are cast to String.
     */
    public String[]
    getValues (){
    	vpmTrace.println("VPM1QueryJAttributeView::getValues");

    	String[] valArray = new String[2];

    	if (value1Object instanceof JComboBox && value2Object instanceof JComboBox) {
    		// authorized Values
    		valArray[0] = (String) ((JComboBox) value1Object).getSelectedItem();
    		valArray[1] = (String) ((JComboBox) value2Object).getSelectedItem();
    	}
    	else if (value1Object instanceof JTextField && value2Object instanceof JTextField) {
    		// text values
    		valArray[0] = ((JTextField) value1Object).getText();
    		valArray[1] = ((JTextField) value2Object).getText();
    	}
    	else if (value1Object instanceof DateTimeComponent && value2Object instanceof DateTimeComponent) {
    		// Date values
    		valArray[0] = ((DateTimeComponent) value1Object).toString();
    		valArray[1] = ((DateTimeComponent) value2Object).toString();
    	}
    	
    	return valArray;
    }

    /**
     * Returns null when the operator list was empty, since the combo box then has no selection.
     */
    public String
    getOperator (){
    	return (String)operator.getSelectedItem();     
    }

    /**
     * Returns null while a visible value is empty. Otherwise the values and operator are first
     * copied into the shared attribute, so the query line it builds reflects the current widgets;
     * the attribute keeps them after the call.
     */
    public VPM1QueryLine
    getQueryLine (){
    	vpmTrace.println("VPM1QueryJAttributeView::getQueryLine");

    	if (!isValuated())
    		return null;
    	updateAttribute();    		
    	return _attribute.getQueryLine(); 
    }

    /**
     * At most one of the two buttons exists; null is returned only when the constructor stopped on
     * a null attribute.
     */
    public JButton
    getButton (){
    	vpmTrace.println("VPM1QueryJAttributeView::getButton");
    	if (removeButton != null)
    		return removeButton;
    	else if (addButton != null)
    		return addButton;
    	else
    		return null; 
    }

    /**
     * Changes the attribute passed to the constructor, which is the same object getAttribute
     * returns.
     */
    private void
    updateAttribute (){
    	_attribute.setValues(getValues());
    	_attribute.setOperator(getOperator());
    }
    
   /**
     * Adds the specified action listener to receive action events from this button.
     *
     * @param listener    the action listener.        
     */
    public synchronized void
    addActionListener (java.awt.event.ActionListener listener){
    	vpmTrace.println("VPM1QueryJAttributeView::addActionListener");
        // AWTEventMulticaster.add returns the combined listener, or the new one alone when the
        // chain was null, so the field must be reassigned.
        actionListeners = AWTEventMulticaster.add(actionListeners, listener);
    }

    /**
     * Removes the specified action listener from receiving action events from this action panel.
     *
     * @param listener    the action listener.        
     */
    public synchronized void
    removeActionListener (java.awt.event.ActionListener listener){
    	vpmTrace.println("VPM1QueryJAttributeView::removeActionListener");
        // AWTEventMulticaster.remove returns null once the last listener is gone, which
        // processActionEvent checks.
        actionListeners = AWTEventMulticaster.remove(actionListeners, listener);
    }

    /**
     * Re-sends a button click as a new event whose source is this view, so listeners learn which
     * attribute row asked to be added or removed; events from other sources are ignored.
     */
    public void
    actionPerformed (java.awt.event.ActionEvent evt){
    	vpmTrace.println("VPM1QueryJAttributeView::actionPerformed");
    	
    	if (evt.getSource() == removeButton) {
    		vpmTrace.println("source is countButton");
    		
    		java.awt.event.ActionEvent event = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, REMOVE);
    		processActionEvent (event);
    	}

    	if (evt.getSource() == addButton) {
    		vpmTrace.println("source is submitButton");
    		
    		java.awt.event.ActionEvent event = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, ADD);
    		processActionEvent (event);
    	}
    }

    /**
     * Does nothing when no listener is registered; otherwise the multicaster forwards the event to
     * each listener.
     */
    private void
    processActionEvent (
        java.awt.event.ActionEvent event){
    	vpmTrace.println("VPM1QueryJAttributeView::processActionEvent");

        if (actionListeners != null) {
            actionListeners.actionPerformed(event);
        }	
    }

    // Sets the grid cell and horizontal weight of the constraints
    private void
    buildConstraints(GridBagConstraints gbc, int gx, int gy, int weightx) {

          // Only the grid cell and the horizontal weight change here; fill, anchor, insets and
          // weighty stay as set in the constructor.
          gbc.gridx = gx;
          gbc.gridy = gy;
          gbc.weightx = weightx;
    }
}
