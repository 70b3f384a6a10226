package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;
import com.lanvebex.vpm1.tree.selectobject.gui.DateTimeValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.ListValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.TextValueItem;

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
import javax.swing.SwingConstants;

/**
 * A query filter containing a male query line.
 */
public class InterQueryItem extends QueryItem implements ActionListener {

  /**
   * Creates a new instance of an Interactive Query Line.
   *
   */
  public InterQueryItem(VPM1QueryAttribute attr) {
    // A new item shows "+"; a copy made from another item shows "-" for the same attribute.
    this(ADD_BUTTON, attr);
  }

  public InterQueryItem(InterQueryItem item) {
    this(REMOVE_BUTTON, item._attribute);
  }

  private InterQueryItem(int type, VPM1QueryAttribute attr) {

    super();
    _type       = type;
    _attribute  = attr;
    _attrName   = _attribute._Alias;
    _opers      = QueryOperator.convert(_attribute._QueryOperator);
    String[] tmpValues = _attribute._AuthorizedValue;
    // A blank choice is prepended unless the list is empty or already starts blank: ["X"] becomes
    // ["","X"], ["","X"] stays. An empty list selects text fields below.
    if (tmpValues.length > 0 && tmpValues[0].length() != 0) {
      _values = new String[tmpValues.length + 1];
      _values[0] = "";
      System.arraycopy(tmpValues, 0, _values, 1, tmpValues.length);      
    }
    else {
      _values = tmpValues;
    }
    
    _button = new JButton();
    _button.setText(_type == ADD_BUTTON ? "+" : "-");
    _button.setMargin(new Insets(0, 0, 0, 0));
    _label   = new JLabel();
    _label.setHorizontalAlignment(SwingConstants.RIGHT);
    _label.setText(_attrName);

    _operCombo = new JComboBox(_opers);
    
    DateType dateType = getAttributeDateType( attr);
    // A date type wins over a value list, and a value list wins over text.
    if( dateType != null) {
      _value1 = new DateTimeValueItem(dateType._num);
      _value2 = new DateTimeValueItem(dateType._num);
    }
    else if (_values.length > 0) {
      _value1 = new ListValueItem(_values);
      _value2 = new ListValueItem(_values);
    }
    else {
      _value1 = new TextValueItem();
      _value2 = new TextValueItem();
    }

    // _all stays null until addToPane, so removeFromPane and setGridY do nothing before then.
    _all = null;
    initialize();
  }

  /**
   * Adds the Interactive Query Line to the Query Panel.
   *
   * @param pane the panel to use.
   * @param row the row to use.
   * @param listener the listener to notify of additions or removals.
   */
  public void addToPane(JPanel pane, int row, ItemActionListener listener) {

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = DEFAULT_INSETS;
    gbc.gridx = GRIDX_OFFSET;
    // Row 0 lands on grid row 1.
    gbc.gridy = GRIDY_OFFSET + row;
    gbc.gridwidth = GRID_WIDTH;
    gbc.gridheight = GRID_HEIGHT;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;

    _listener = listener;
    _pane = pane;

    // Button

    _pane.add(_button, gbc);
    _button.addActionListener(this);

    // Label

    gbc.gridx++;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    _pane.add(_label, gbc);

    // Operator

    gbc.gridx++;
    _pane.add(_operCombo, gbc);

    // Values

    gbc.gridx++;
    // The value panel takes the rest of the row and all of the extra width.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.5;

    // Both value components sit in one nested panel, so they occupy a single outer cell. The
    // facing 2-pixel insets leave a 4-pixel gap.
    JPanel valuePane = new JPanel();
    _pane.add(valuePane, gbc);
    valuePane.setLayout(new GridBagLayout());

    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.5;
    gbc.weighty = 0.0;

    valuePane.add(_value1.toComponent(), gbc);

    gbc.gridx++;
    gbc.insets = new Insets(0, 2, 0, 0);
    valuePane.add(_value2.toComponent(), gbc);

    // Collect

    _all = new JComponent[4];
    _all[0] = _button;
    _all[1] = _label;
    _all[2] = _operCombo;
    _all[3] = valuePane;

    // Throws IllegalArgumentException if the attribute has no operators.
    _operCombo.setSelectedIndex(0);
  }

  /**
   * Removes this Interactive Query Line from the Query Panel.
   */
  public void removeFromPane() {
    if (_all != null) {
      for (int i = 0; i < _all.length; i++) {
        _pane.remove(_all[i]);
      }
    }
  }

  /**
   * Returns the predicate corresponding to the query data.
   *
   * @return the predicate to use.
   */
  public VPM1QueryLine getVPM1QueryLine() {
    return super.getVPM1QueryLine(_attribute);
  }

  /**
   * Sets the fields to contain the predicate.
   *
   * @param cpr the predicate to use.
   * @return true if successful, or else false.
   */
  public boolean setVPM1QueryLine(VPM1QueryLine cpr) {
    return super.setVPM1QueryLine(cpr);
  }

  /**
   * Updates the GridBagLayout constraints to correspond
   * to the new row.
   */
  public void setGridY(GridBagLayout gbl, int row) {
    if (_all != null) {
      for (int i = 0; i < _all.length; i++) {
        // getConstraints returns a copy, so the new row takes effect only through setConstraints.
        GridBagConstraints gbc = gbl.getConstraints(_all[i]);
        gbc.gridy = GRIDY_OFFSET + row;
        gbl.setConstraints(_all[i], gbc);
      }
    }
  }

  /**
   * Returns the type of the button.
   *
   * @return the type of the button, ADD_BUTTON or REMOVE_BUTTON.
   */
  public int getType() {
    return _type;
  }

  // Listener Methods -----------------------------------------------

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == _button) {
      // The listener is told only which item was clicked; getType tells it whether this is an add
      // or a remove.
      _listener.itemActionPerformed(this);
    }
    else {
      super.actionPerformed(e);
    }
  }

  // Public Constants -----------------------------------------------

  public static final int ADD_BUTTON    = 0;
  public static final int REMOVE_BUTTON = 1;

  // Public Accessors -----------------------------------------------

  /**
   * Returns the panel containing the query interface.
   *
   * @return the panel in use.
   */
  public JPanel getPane() {
    return _pane;
  }

  // Private Constants --------------------------------------------------

  private static final int GRIDX_OFFSET = 0;
  private static final int GRIDY_OFFSET = 1;
  private static final int GRID_WIDTH   = 1;
  private static final int GRID_HEIGHT  = 1;

  private static final Insets DEFAULT_INSETS =
    new Insets(1, 3, 1, 3);

  // Private Fields -------------------------------------------------

  private ItemActionListener   _listener = null;
  private int                   _type;
  private JButton              _button;
  private JLabel               _label;
  private VPM1QueryAttribute   _attribute;
  private String                _attrName;
  private QueryOperator[]       _opers;
  private String[]              _values;
  private JComponent[]         _all;
  private InterQueryItem       _next;
  private InterQueryItem       _prev;
}
