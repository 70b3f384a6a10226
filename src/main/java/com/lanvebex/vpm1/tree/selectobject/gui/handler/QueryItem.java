package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;
import com.lanvebex.vpm1.tree.selectobject.gui.ValueItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A query criterion: an operator combo and the two value items it
 * compares with, shown as the operator needs them.
 */
public abstract class QueryItem implements ActionListener {

  /**
   * The date format of an attribute (a DateTimeValueItem format).
   */
  public static class DateType {
    public int _num;

    public DateType(int num) {
      _num = num;
    }
  }

  protected void initialize() {
    _operCombo.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == _operCombo) {
      QueryOperator oper = (QueryOperator)_operCombo.getSelectedItem();
      if (oper == null)
        return;
      _value1.toComponent().setVisible(oper.getOperandCount() > 0);
      _value2.toComponent().setVisible(oper.getOperandCount() > 1);
      if (_pane != null)
        _pane.validate();
    }
  }

  /**
   * Returns the predicate on the attribute corresponding to the query data.
   *
   * @param attribute the attribute of this item.
   * @return null if the values the operator needs are empty.
   */
  protected VPM1QueryLine getVPM1QueryLine(VPM1QueryAttribute attribute) {
    QueryOperator oper = (QueryOperator)_operCombo.getSelectedItem();
    if (oper == null)
      return null;

    String value1 = _value1.getValue();
    String value2 = _value2.getValue();
    int nbOp = oper.getOperandCount();
    if ((nbOp == 1) && (value1.length() == 0)
    ||  (nbOp == 2) && (value1.length() == 0) && (value2.length() == 0))
      return null;

    VPM1QueryLine line = new VPM1QueryLine(attribute._TableName, attribute._Name,
      oper.toString(), value1, value2);
    line.setVPM1QueryAttribute(attribute);
    return line;
  }

  /**
   * Sets the operator and the values of the predicate.
   *
   * @param line the predicate to use.
   * @return true if the operator and the values it needs are correct, or else false.
   */
  protected boolean setVPM1QueryLine(VPM1QueryLine line) {
    for (int i = 0; i < _operCombo.getItemCount(); ++i) {
      QueryOperator oper = (QueryOperator)_operCombo.getItemAt(i);
      if (oper.equals(line.getOperator())) {
        _operCombo.setSelectedIndex(i);
        boolean ok = (oper.getOperandCount() < 1) || _value1.setValue(text(line.getOperand1()));
        return ok && ((oper.getOperandCount() < 2) || _value2.setValue(text(line.getOperand2())));
      }
    }
    return false;
  }

  private static String text(String value) {
    return (value == null) ? "" : value;
  }

  /**
   * Returns the date format of a date, time or timestamp attribute.
   *
   * @return null if the attribute is not a date.
   */
  protected DateType getAttributeDateType(VPM1QueryAttribute attr) {
    for (int i = 0; i < DATE_TYPES.length; ++i) {
      if (DATE_TYPES[i].equals(attr._DBType))
        return new DateType(i);
    }
    return null;
  }

  private static final String[] DATE_TYPES = { "DATE", "TIME", "TIMESTAMP" };

  // Fields ---------------------------------------------------------

  protected JPanel    _pane;
  protected JComboBox _operCombo;
  protected ValueItem _value1;
  protected ValueItem _value2;
}
