package com.lanvebex.vpm1.tree.selectobject.intermediate;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.QueryHandler;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * This class handles the InterQueryLines for several tables in the Intermediate
 * business object selection mode and handles the AND/OR operation
 */
public class InterQueryHandler extends QueryHandler {
    // Inner class for the QueryTable
    private class TableEntry {
        public String _tableAlias;
	public Vector _attrVec;
	public InterQueryTable _iqt;

	public TableEntry( String alias, JScrollPane pane ) {
	   _tableAlias = alias;
	   _iqt = new InterQueryTable( pane );
	   _attrVec = new Vector( 10 );
        }
    }

    private JComboBox[] _typeCompCombos;

    private JScrollPane _scrollPane;
    private Container _container;
    /**
     * Insertion order is the order in which tables first appear in _attributes. It drives label
     * layout, combo indexes and the save order.
     */
    private LinkedHashMap _tables;	// map of tables

    private InterQueryParser _parser;


    public InterQueryHandler( JScrollPane pane ) {
	super();

	_scrollPane = pane;
	_container = (Container)_scrollPane.getViewport().getView();
	_tables = new LinkedHashMap();

	_parser = new InterQueryParser();
    }

    public void init( VPM1QueryModel model,
    			String env, String objType ) {
	super.init( model, env, objType );

	// Construct the list of tables and their attributes
	_tables.clear();
	_container.removeAll();
	String tableName;
	TableEntry entry;
	for (int i = 0; i < _attributes.length; i++) {
	    // Entries are keyed by table name, but the alias taken from the table's first attribute
	    // labels it.
	    tableName = _attributes[i]._TableName;

	    entry = (TableEntry)_tables.get( tableName );
	    if (entry == null) {
	    	entry = new TableEntry( _attributes[i]._TableAlias, _scrollPane );
	    	_tables.put( tableName, entry );
            }

	    entry._attrVec.add( _attributes[i] );
	}

	// Prepare the AND/OR combo box between the tables
	int nbTables = _tables.size();

	// One combo goes between each adjacent pair of tables. Three tables need two combos.
	_typeCompCombos = new JComboBox[nbTables-1];

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;

	JLabel label;
	// The header row is built only for several tables, laid out as A [AND/OR] B [AND/OR] C. The
	// last label gets no combo.
	if (nbTables > 1) {
	    gbc.insets = new Insets( 5, 5, 5, 5 );

	    int index = 0;
	    for (Iterator itor = _tables.values().iterator(); itor.hasNext(); ) {
		entry = (TableEntry)itor.next();
		label = new JLabel( entry._tableAlias );
		_container.add( label, gbc );
		gbc.gridx++;

		if (index < _typeCompCombos.length) {
		    _typeCompCombos[index] = new JComboBox(
                	    new DefaultComboBoxModel( new String[] { "AND", "OR" } ) );
		    _container.add( _typeCompCombos[index], gbc );
		    gbc.gridx++;

		    index++;
                }
	    }

	    // The insets are zeroed for the table rows below.
	    gbc.insets.left = gbc.insets.top = gbc.insets.right = gbc.insets.bottom = 0;
	    gbc.gridy++;
	}

	// Fill the remaining gap with the InterQueryTables
        gbc.gridx = 0;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	// Each table takes a full-width row of its own.
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 1.0;

	for (Iterator itor = _tables.values().iterator(); itor.hasNext(); ) {
	    entry = (TableEntry)itor.next();

	    entry._iqt.init( true, entry._tableAlias, entry._attrVec );
	    _container.add( entry._iqt.getPane(), gbc );

            gbc.gridy++;
	}
    }

    /**
     * This method will be used by QueryPanel to save current user selection
     */
    public VPM1QueryStream getVPM1QueryStream( boolean expandedQuery ) {

	VPM1QueryStream vpm1qs = new VPM1QueryStream();
	vpm1qs.setContext( _env, _objType );

	TableEntry entry;
	int index = 0;

	for (Iterator itor = _tables.values().iterator(); itor.hasNext(); ) {
	    entry = (TableEntry)itor.next();

	    // Each table's lines are written, then from the second table onward the combo before it.
	    // Tables A, B, C give A, B, op0, C, op1.
	    entry._iqt.saveTo( vpm1qs );

	    if (++index > 1)	// add AND/OR
		vpm1qs.add( InterQueryTable.stringToStreamOp(
		    		(String)_typeCompCombos[index-2].getSelectedItem() ) );
        }

        return vpm1qs;
    }

    /**
     * Index 0 of each combo is AND.
     */
    public void reset() {
	if (_typeCompCombos != null) {
	    for (int i = 0; i < _typeCompCombos.length; i++)
	        _typeCompCombos[i].setSelectedIndex( 0 );	// AND
        }

	for (Iterator i = _tables.values().iterator(); i.hasNext(); )
            ((TableEntry)i.next())._iqt.reset();
    }

    /**
     * This method will be used by QueryPanel to get back a previous saved
     * user selection
     */
    public boolean setVPM1QueryStream( VPM1QueryStream vpm1qs ) {

	// Check if this is a simple line
	if (isSimpleQuery( vpm1qs ))
	    vpm1qs = expandSimpleQuery( vpm1qs );

	// Reset the form
	reset();

	_parser.init( vpm1qs );

	int nbTables = 0;
	while (true) {

	    // Look if the stream contains a table definition
	    InterQueryParser.IQTDef table = _parser.findTable();
	    if (table == null)
		break;

	    // Find the matching table
	    TableEntry entry = (TableEntry)_tables.get( table.name );
	    if (entry == null) {
		// The table name must match a key built by init.
		reset();
		return false;
            }

	    // Update the table
	    if (!entry._iqt.setVPM1QueryLines( table.lineVec, table.oper )) {
		reset();
		return false;
            }

	    nbTables++;
        }

	// Update the and/or operations
	if (nbTables > 1) {
	    String oper;
	    for (int i = 0; i < nbTables-1; i++) {
		oper = _parser.findOper();
		if (oper == null) {
		    reset();
		    return false;
                }

		_typeCompCombos[i].setSelectedItem( oper );
            }
        }

	// Check that we are at the end of the list
        if (!_parser.atEOS()) {
            reset();
            return false;
        }

        return true;
    }
}
