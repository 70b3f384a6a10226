package com.lanvebex.vpm1.tree.selectobject.intermediate;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class handles an interQuery line in the intermediate UI
 */
public class InterQueryLine extends QueryLine
                            implements ActionListener {
    // GridBagLayout preferences
    private static final int GRIDX_OFFSET = 0;
    private static final int GRIDY_OFFSET = 1;  // reserved for labels

    private static final int GRID_WIDTH = 1;
    private static final int GRID_HEIGHT = 1;

    private static final Insets DEFAULT_INSETS = new Insets( 1, 3, 1, 3 );

    public static final int ADD_BUTTON = 0;
    public static final int REMOVE_BUTTON = 1;

    // Listener
    private LineActionListener _listener = null;

    // Variables
    private int _type;
    private VPM1QueryAttribute _attribute;
    private String _attrName;
    private QueryOperator[] _opers;
    private String[] _values;

    // Graphical components
    private JLabel _label;
    private JButton _button;
    private JComponent[] _all;

    private InterQueryLine _next;
    private InterQueryLine _prev;

    public InterQueryLine( VPM1QueryAttribute attribute ) {
	this( ADD_BUTTON, attribute );
    }

    public InterQueryLine( InterQueryLine prev ) {
	this( REMOVE_BUTTON, prev._attribute );
    }

    private InterQueryLine( int type, VPM1QueryAttribute attribute ) {
	_type = type;
	_attribute = attribute;
	_attrName = _attribute._Alias;
	_opers = QueryOperator.convert( _attribute._QueryOperator );

        String[] tmpValues = _attribute._AuthorizedValue;
        // When authorized values exist, an empty entry is put first so the value combos can start
        // blank; for example {"A","B"} becomes {"","A","B"}. A list whose first entry is already
        // empty is used as is.
        if ((tmpValues.length > 0) && (tmpValues[0].length() != 0)) {
            _values = new String[tmpValues.length + 1];
            _values[0] = "";
            System.arraycopy( tmpValues, 0, _values, 1, tmpValues.length );
        }
        else
	    _values = tmpValues;

        // Create the graphical components
	_button = new JButton();
	_button.setText( _type == ADD_BUTTON? "+": "-" );
	_button.setMargin( new Insets( 0, 0, 0, 0 ) );

	_label = new JLabel();
	_label.setHorizontalAlignment( JLabel.RIGHT );
	_label.setText( _attrName );

	_operCombo = new JComboBox( _opers );

	// Attributes with no authorized values get free text fields instead of combo boxes.
	if (_values.length > 0) {
	    _value1 = _value1Combo = new JComboBox( _values );
	    _value2 = _value2Combo = new JComboBox( _values );
        }
        else {
	    _value1 = _value1Text = new JTextField();
	    _value2 = _value2Text = new JTextField();
        }
	    
	// _all stays null until addToPane, so removeFromPane and setGridY do nothing for a line that
	// was never placed.
	_all = null;

	// Initialize
	initialize();
    }

    /**
     * This method adds the line to the given panel at the given row
     */
    public void addToPane( JPanel pane, int index, LineActionListener listener ) {
        GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = DEFAULT_INSETS;
	gbc.gridx = GRIDX_OFFSET;
	// Row 0 is kept for labels, so line index 2 goes to grid row 3.
	gbc.gridy = GRIDY_OFFSET + index;
	gbc.gridwidth = GRID_WIDTH;
	gbc.gridheight = GRID_HEIGHT;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;

	_listener = listener;
	_pane = pane;

        // Add button
	_pane.add( _button, gbc );
	_button.addActionListener( this );
	gbc.gridx++;

	// Label
	gbc.fill = GridBagConstraints.HORIZONTAL;
	_pane.add( _label, gbc );
	gbc.gridx++;

	// comparison operator combo box
	_pane.add( _operCombo, gbc );
	gbc.gridx++;

	// Value(s) 1 & 2
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 0.5;

	JPanel pane2 = new JPanel();
	_pane.add( pane2, gbc );
	pane2.setLayout( new GridBagLayout() );

	// pane2 has its own grid, so positions restart at 0,0 and insets are dropped to keep the two
	// value fields flush.
	gbc.insets = new Insets( 0, 0, 0, 0 );
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = GRID_WIDTH;
	gbc.gridheight = GRID_HEIGHT;
	gbc.weightx = 0.5;
	gbc.weighty = 0.0;

	pane2.add( _value1, gbc );
	gbc.gridx++;
	pane2.add( _value2, gbc );

	// Cache
	_all = new JComponent[ 4 ];
	_all[0] = _button;
	_all[1] = _label;
	_all[2] = _operCombo;
	_all[3] = pane2;

        // default operator: select the first one in the list
        _operCombo.setSelectedIndex( 0 );
    }

    /**
     * This method removes the line from the panel
     */
    public void removeFromPane() {
        if (_all != null)
	    for (int i = 0; i < _all.length; i++)
		_pane.remove( _all[i] );
    }

    /**
     * This method returns the elementary query related to this interQueryLine
     * or null if the interQueryLine is unused.
     */
    public VPM1QueryLine getVPM1QueryLine() {
	return super.getVPM1QueryLine( _attribute );
    }

    /**
     * This method sets the content of the interQueryLine from the
     * given elementary query
     */
    public boolean setVPM1QueryLine( VPM1QueryLine vpm1ql ) {
	return super.setVPM1QueryLine( vpm1ql );
    }

    /**
     * This method is used to move a line from top to bottom
     */
    public void setGridY( GridBagLayout gbl, int index ) {
        if (_all != null) {
            GridBagConstraints gbc;
	    for (int i = 0; i < _all.length; i++) {
                gbc = gbl.getConstraints( _all[i] );
		// Only the row changes; column, width and insets stay as set in addToPane.
		gbc.gridy = GRIDY_OFFSET + index;
		gbl.setConstraints( _all[i], gbc );
            }
	}
    }

    public int getType() {
	return _type;
    }

    /**
     * This is the event handler...
     */
    public void actionPerformed( ActionEvent event ) {
	// The add or remove button goes to the line listener; combo events are left to QueryLine.
	if (event.getSource() == _button)
	    _listener.lineActionPerformed( this );
	else
	    super.actionPerformed( event );
    }

    /**
     * Returns the attached panel
     */
    public JPanel getPane() {
	return _pane;
    }
}
