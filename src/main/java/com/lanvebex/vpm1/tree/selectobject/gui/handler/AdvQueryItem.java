/*
 * Keeps one editable query line whose value fields change with the chosen attribute. The
 * constructor swaps the form's two value fields and its date and time combos for six value
 * widgets, a text, a list and a date-time one for each of the two value slots. init fills the
 * attribute combo and starts listening to it, and each later selection goes through
 * attributeSelected, which picks the active pair and reloads the operator combo. Reading and
 * writing a query line both go through the combo's selected index.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;
import com.lanvebex.vpm1.tree.selectobject.gui.DateTimeValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.ListValueItem;
import com.lanvebex.vpm1.tree.selectobject.gui.TextValueItem;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A query filter containing a male query Line.
 */
public class AdvQueryItem extends QueryItem implements ActionListener {

  /**
   * Creates a new instance of an Advanced Query Line.
   */
  public AdvQueryItem( JPanel pane,
    JComboBox attrCombo,  JComboBox   operCombo,
    JComboBox dateCombo, JComboBox timeCombo,
    JTextField value1, JTextField value2) {

    super();
    _attrMap     = new HashMap();
    _pane        = pane;
    _attrCombo   = attrCombo;
    _operCombo   = operCombo;

    _value1Text  = new TextValueItem();
    _value2Text  = new TextValueItem();
    _value1Combo = new ListValueItem();
    _value2Combo = new ListValueItem();
    _value1DateTime  = new DateTimeValueItem();
    _value2DateTime  = new DateTimeValueItem();

    _value1 = _value1Text;
    _value2 = _value2Text;

    // The parent of value1 must use a GridBagLayout; the constraints are read before the removals,
    // while the placeholders are still laid out.
    Container cont = value1.getParent();
    GridBagLayout gbl = (GridBagLayout)cont.getLayout();
    GridBagConstraints gbc;
    gbc = gbl.getConstraints(value1);
    GridBagConstraints gbc_date = gbl.getConstraints(value2);

    cont.remove(value1);
    cont.remove(value2);
    cont.remove(dateCombo);
    cont.remove(timeCombo);

    // All three first-value widgets share value1's cell, and all three second-value widgets share
    // value2's cell, so they stack in one spot and only the visible one shows.
    cont.add(_value1Text, gbc);
    cont.add(_value2Text, gbc_date);
    cont.add(_value1Combo, gbc);
    cont.add(_value2Combo, gbc_date);
    cont.add(_value1DateTime, gbc);
    cont.add(_value2DateTime, gbc_date);

    value1.setVisible(false);
    value2.setVisible(false);
    dateCombo.setVisible(false);
    timeCombo.setVisible(false);

    _value1Text.setVisible(false);
    _value2Text.setVisible(false);
    _value1Combo.setVisible(false);
    _value2Combo.setVisible(false);
    _value1DateTime.setVisible(false);
    _value2DateTime.setVisible(false);

    initialize();
  }

  /**
   * Initializes an Advanced Query Line.
   *
   * @param attributes the attribute table to use.
   */
  public void init(VPM1QueryAttribute[] attributes) {

    _attributes = attributes;

    // Long names fill the combo in array order, and the map gives each name back its index; with a
    // duplicate name, the later index wins.
    String[] attrNames = new String[_attributes.length];
    for (int i = 0; i < _attributes.length; i++) {
      attrNames[i] = _attributes[i].getLongName();
      _attrMap.put(attrNames[i], new Integer(i));
    }
    _attrCombo.setModel(new DefaultComboBoxModel(attrNames));
    // The first attribute is applied before the listener is added. With an empty array,
    // attributeSelected returns at its range check and nothing is set.
    attributeSelected(0);
    _attrCombo.addActionListener(this);
  }

  // Listener Methods -----------------------------------------------

  /**
   * Called when an attribute is selected.
   */
  private void attributeSelected(int pos) {

    // Guards against -1 (no selection) and indexes past the array.
    if ((pos < 0) || (pos >= _attributes.length)) {
      return;
    }

    QueryOperator[] queryOps = QueryOperator.convert(_attributes[pos]._QueryOperator);
    String[] authVal = _attributes[pos]._AuthorizedValue;

    DateType dt = getAttributeDateType( _attributes[pos]);

    // A date type takes precedence over authorized values; otherwise a non-empty list selects the
    // combo pair and an empty one the text pair.
    if (dt != null) {
      _value1DateTime.setFormat( dt._num);
      _value2DateTime.setFormat( dt._num);
      _value1 = _value1DateTime;
      _value2 = _value2DateTime;
    }
    else {
      if (authVal.length > 0) {
        // A blank entry goes first so the value can stay empty, for example ["A","B"] becomes ["",
        // "A", "B"] with index 0, the blank, selected.
        String[] authValAndBlank = new String[authVal.length + 1];
        authValAndBlank[0] = "";
        System.arraycopy(authVal, 0, authValAndBlank, 1, authVal.length);
        _value1Combo.setModel(new DefaultComboBoxModel(authValAndBlank));
        _value2Combo.setModel(new DefaultComboBoxModel(authValAndBlank));
        _value1Combo.setSelectedIndex(0);
        _value2Combo.setSelectedIndex(0);
        _value1 = _value1Combo;
        _value2 = _value2Combo;
      }
      else {
        _value1Text.setText("");
        _value2Text.setText("");
        _value1 = _value1Text;
        _value2 = _value2Text;
      }
    }
    // All six widgets are hidden here, whichever pair was chosen; none is made visible in this
    // method.
    _value1Text.setVisible(false);
    _value2Text.setVisible(false);
    _value1Combo.setVisible(false);
    _value2Combo.setVisible(false);
    _value1DateTime.setVisible(false);
    _value2DateTime.setVisible(false);

    // The operator list is rebuilt for the new attribute and its first operator is selected.
    _operCombo.setModel(new DefaultComboBoxModel(queryOps));
    _operCombo.setSelectedIndex(0);
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == _attrCombo) {
      attributeSelected(_attrCombo.getSelectedIndex());
    }
    else {
      super.actionPerformed(evt);
    }
  }

  /**
   * Returns the predicate corresponding to the query data.
   *
   * @return the predicate to use.
   */
  public VPM1QueryLine getVPM1QueryLine() {

    int pos = _attrCombo.getSelectedIndex();

    // Returns null when nothing is selected, which callers use to skip adding or replacing the
    // line.
    if ((pos < 0) || (pos >= _attributes.length)) {
      return null;
    }

    return super.getVPM1QueryLine(_attributes[pos]);
  }

  /**
   * Sets the fields to contain the predicate.
   *
   * @param vql the predicate to use.
   * @return true if successful, or else false.
   */
  public boolean setVPM1QueryLine(VPM1QueryLine vql) {

    if (vql == null) {
      return false;
    }

    VPM1QueryAttribute attr = vql.getVPM1QueryAttribute();
    int pos = -1;

    // The attribute is matched by reference, not by equals, so only objects from the array given
    // to init are found.
    for (int i = 0; i < _attributes.length; i++) {
      if (_attributes[i] == attr) {
        pos = i;
        break;
      }
    }
    if (pos < 0) {
      return false;
    }

    String attrName = _attributes[pos].getLongName();
    Integer idx = (Integer)_attrMap.get(attrName);

    if (idx == null) {
      return false;
    }

    // The combo's action event is meant to run attributeSelected, so the value widgets for this
    // attribute are set up before the superclass fills them from the predicate.
    _attrCombo.setSelectedIndex(idx.intValue());

    return super.setVPM1QueryLine(vql);
  }

  // Private Fields -------------------------------------------------

  private HashMap _attrMap;
  private JComboBox    _attrCombo;
  private VPM1QueryAttribute[] _attributes;

  private TextValueItem _value1Text;
  private TextValueItem _value2Text;
  private ListValueItem _value1Combo;
  private ListValueItem _value2Combo;
  private DateTimeValueItem _value1DateTime;
  private DateTimeValueItem _value2DateTime;
}
