package com.lanvebex.vpm1.tree.selectobject.intermediate;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class InterQueryTable
             implements LineActionListener {

    // Operator static array
    private static final VPM1QueryLine[] OPERS = {
        new VPM1QueryLine( new VPM1QueryStreamOp( "AND" ) ),
        new VPM1QueryLine( new VPM1QueryStreamOp( "OR" ) )
    };

    private static final String[] _operators = { "AND", "OR" };

    // Variables
    private HashMap _attrMap;
    private Vector _attrVec;

    // Graphical components
    private JPanel _pane;
    private JLabel _objNameLabel;
    private JLabel _objAttrOperLabel;
    private JComboBox _objAttrCompCombo;

    private JScrollPane _scrollPane;    // to validate the layout when adding/removing a line

    public InterQueryTable( JScrollPane pane ) {
        _attrMap = new HashMap();
	_attrVec = new Vector();

	_scrollPane = pane;

	_pane = new JPanel( new GridBagLayout() );

        _objNameLabel = new JLabel();
	_objAttrOperLabel = new JLabel();
	_objAttrCompCombo = new JComboBox();
    }

    /**
     * This method builds the panel with one line per attribute
     */
    public void init( boolean withBorder, String title, Vector attributes ) {
        if (withBorder) {
            Border etched = BorderFactory.createEtchedBorder();
            _pane.setBorder( BorderFactory.createTitledBorder( etched, title ) );
        }

	// label
	_objNameLabel.setText( title );

	_objAttrOperLabel.setText( SelObjLang.getWgtString("l_attrOperLabel") );
	_objAttrCompCombo.setModel( new DefaultComboBoxModel( _operators ) );

	// Prepare the layout
        GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.insets = new Insets( 0, 5, 5, 5 );

	gbc.gridx = 1;
	_pane.add( _objAttrOperLabel, gbc );

	gbc.gridx = 2;
	gbc.anchor = GridBagConstraints.WEST;
	_pane.add( _objAttrCompCombo, gbc );

	// Fill the remaining gap with the InterQueryLines

	VPM1QueryAttribute attribute;
	InterQueryLine iql;
	for (int i = 0; i < attributes.size(); i++) {
            attribute = (VPM1QueryAttribute)attributes.get( i );

	    iql = new InterQueryLine( attribute );
	    _attrMap.put( attribute._Name, iql );
	    addInterQueryLine( _attrVec.size(), iql, false );
        }
    }

    /**
     * This method adds a line at the specified index into the panel
     */
    protected void addInterQueryLine( int index,
    			InterQueryLine iql, boolean layout ) {
	_attrVec.add( index, iql );
	iql.addToPane( _pane, index, this );

        if (layout) {
	    doLayout( index );
	    _scrollPane.validate();
        }
    }

    /**
     * This method removes a line at the specified index from the panel
     */
    protected void removeInterQueryLine( int index,
    			boolean layout ) {
        if (index < 0 || index >= _attrVec.size())
            return;

	InterQueryLine iql = (InterQueryLine)_attrVec.get( index );
        if (iql != null) {
	    _attrVec.remove( index );
	    iql.removeFromPane();
	    
	    if (layout) {
		doLayout( index );
		_scrollPane.validate();
	    }
        }
    }

    /**
     * This method performs the layout operation after a line
     * has been added or removed
     */
    private void doLayout( int index ) {
	GridBagLayout gbl = (GridBagLayout)_pane.getLayout();
	InterQueryLine iql;
	for (int i = index; i < _attrVec.size(); i++) {
	    iql = (InterQueryLine)_attrVec.get( i );

	    if (iql != null)
		iql.setGridY( gbl, i );
	}
    }

    /**
     * Here we handle the +/- operation when the user presses one of
     * the two buttons.
     */
    public void lineActionPerformed( InterQueryLine iql ) {

	if (iql.getType() == InterQueryLine.ADD_BUTTON) {
	    // add a new line after the current one

	    int index = _attrVec.indexOf( iql );
	    if (index != -1)
		addInterQueryLine( index + 1, new InterQueryLine( iql ), true );

	}
	else if (iql.getType() == InterQueryLine.REMOVE_BUTTON) {
	    // Remove the current line

	    int index = _attrVec.indexOf( iql );
	    if (index != -1)
		removeInterQueryLine( index, true );

	}
    }

    /**
     * This method fills the specified VPM1QueryStream by the content
     * of current user selection (if any)
     */
    public boolean saveTo( VPM1QueryStream vpm1qs ) {
	VPM1QueryLine vpm1ql, operator;

	operator = stringToStreamOp( (String)_objAttrCompCombo.getSelectedItem() );
	
	int added = 0;
	for (int i = 0; i < _attrVec.size(); i++) {
            // Add this one only if it has a value

    	    vpm1ql = ((InterQueryLine)_attrVec.get( i )).getVPM1QueryLine();
    	    if (vpm1ql != null) {
    		vpm1qs.add( vpm1ql );
    		added++;

        	if (added > 1)
            	    vpm1qs.add( operator );
            }
        }

        return (added > 0);
    }

    /**
     * This method will find the first unused line for the given
     * attribute, creating a new line if necessary.
     */
    private InterQueryLine findUnsetLine( InterQueryLine iqlAdd ) {

	InterQueryLine iql;

	// Is the "+" line unused
	if (iqlAdd.isUnset())
	    return iqlAdd;

	// Find the "+" line then look for the first unset "-" line after it
	int index = _attrVec.indexOf( iqlAdd );
	if (index == -1)
	    return null;

	// Search for an unused line
	int i;
	for (i = index + 1; i < _attrVec.size(); i++) {
	    iql = (InterQueryLine)_attrVec.elementAt( i );

	    if (iql.getType() == InterQueryLine.ADD_BUTTON)
		break;

	    if (iql.isUnset())
		return iql;
	}

	// Create a new line
	iql = new InterQueryLine( iqlAdd );
	addInterQueryLine( i, iql, true );

        return iql;
    }

    /**
     * This method insert the lines retrieved in a previous stream
     */
    public boolean setVPM1QueryLines( Vector lines, String oper ) {

	// Update the and/or operation
	if (oper == null) oper = _operators[0];	// a table with one line has none: keep the first
	int ioper = indexOfOper( oper );
	if (ioper == -1)
	    return false;

	_objAttrCompCombo.setSelectedIndex( ioper );

	VPM1QueryLine vpm1ql;
	String attribName;
	InterQueryLine iqlAdd, iql;
	for (int i = 0; i < lines.size(); i++) {
	    vpm1ql = (VPM1QueryLine)lines.get( i );

	    attribName = vpm1ql.getAttribute();
	    if (attribName == null)
		return false;

	    iqlAdd = (InterQueryLine)_attrMap.get( attribName );
	    if (iqlAdd == null)
		return false;

	    // Find the unused line matching this attribute
	    // creating a new line if necessary
	    iql = findUnsetLine( iqlAdd );
	    if (iql == null)
		return false;

	    if (!iql.setVPM1QueryLine( vpm1ql ))
		return false;
	}

	return true;
    }

    public void reset() {
	_objAttrCompCombo.setSelectedIndex( 0 );

	// Reset all existing lines, removing "-" ones
        for (int i = _attrVec.size() - 1; i >= 0; i--) {
            InterQueryLine iql = (InterQueryLine)_attrVec.get( i );
            if (iql.getType() == InterQueryLine.ADD_BUTTON)
		iql.reset();
	    else
		removeInterQueryLine( i, false );
        }
    }

    /**
     * This method returns the attached panel
     */
    JPanel getPane() {
	return _pane;
    }

    /**
     * This method searches the operator to add to a VPM1QueryStream
     * for a given and/or operator
     */
    public static VPM1QueryLine stringToStreamOp( String oper ) {
	if (oper == null)
	    return null;

	for (int i = 0; i < OPERS.length; i++) {
	    if (oper.equals( OPERS[i].getOp().getValue() ))
		return OPERS[i];
        }

        return null;
    }

    /**
     * This method searches the index in the operator list
     * for a given and/or operator
     */
    private static int indexOfOper( String oper ) {
	for (int i = 0; i < _operators.length; i++) {
	    if (oper.equals( _operators[i] ))
		return i;
        }

        return -1;
    }
}
