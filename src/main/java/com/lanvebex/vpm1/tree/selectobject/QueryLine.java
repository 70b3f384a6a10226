package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * QueryLine Abstract class.
 * Helper class for making ObjectQuery line related facilities.
 * This class is designed for being the base class of objects that
 * provides operators combos and 2 operands (combobox or text field)
 */
public abstract class QueryLine implements ActionListener
{
	/**
	 * Must run after the subclass has set _operCombo; operator changes then show or hide the
	 * operand fields.
	 */
	protected void initialize()
	{
		_operCombo.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();
		if (obj == _operCombo)
		{
			showHideOperands();
		}
	}

	/**
	 * Anything that is not a JComboBox is cast to JTextField, so each operand must be one of the
	 * two.
	 */
	protected String getOperandValue(JComponent operand)
	{
		if (operand instanceof JComboBox)
		{
			JComboBox combo = (JComboBox) operand;
			return (String)(combo.getSelectedItem());
		}
		else
		{
			JTextField text = (JTextField) operand;
			return text.getText();
		}
	}

	/**
	 * A value missing from a non-editable combo leaves its selection unchanged, as JComboBox does;
	 * other component types are ignored.
	 */
	protected void setOperandValue(JComponent operand, String value)
	{
		if (operand instanceof JComboBox)
		{
			JComboBox combo = (JComboBox) operand;
			combo.setSelectedItem(value);
		}
		else
		if (operand instanceof JTextField)
		{
			JTextField text = (JTextField) operand;
			text.setText(value);
		}
	}

	protected void showHideOperands()
	{
		// Show/Hide the operands
		QueryOperator oper = (QueryOperator) _operCombo.getSelectedItem();
		// With no selection the first operator decides; an empty combo changes nothing.
		if (oper == null)
			oper = (QueryOperator) _operCombo.getItemAt(0);
		if (oper == null)
			return;

		// Other operand counts leave visibility as it is.
		switch (oper.getOperandCount())
		{
			case 0:
				_value1.setVisible(false);
				_value2.setVisible(false);
				break;
			case 1:
				_value1.setVisible(true);
				_value2.setVisible(false);
				break;
			case 2:
				_value1.setVisible(true);
				_value2.setVisible(true);
				break;
		}
 		if (_pane != null)
	 		_pane.validate();
	 }

	 /**
	  * Verify if the query line is "fully unset".
	  * A query line is unset if no operator is selected OR
	  * the operands required by the operator are empty.
	  * @return	True if no operator is selected or
	  *  			its operands are empty
	  * @return	False otherwise.
	  */
	public boolean isUnset()
	{
		QueryOperator oper = (QueryOperator) _operCombo.getSelectedItem();
		if (oper == null)
			return true;

		String operand1 = getOperandValue(_value1);
		String operand2 = getOperandValue(_value2);
		int nbOp = oper.getOperandCount();
		// && binds tighter than ||: one-operand lines are unset when operand1 is empty,
		// two-operand lines only when both are empty; zero-operand operators are never unset.
		if ((nbOp == 1) && (operand1.length() == 0)
		||  (nbOp == 2) && (operand1.length() == 0) && (operand2.length() == 0))
			return true;
		return false;
	}

	public void reset()
	{
		_operCombo.setSelectedIndex(0);
		setOperandValue(_value1, "");
		setOperandValue(_value2, "");
	}

	/**
	 * Get a stream line from the values set.
	 * @param attribute object attribute of the query line. This value
	 *					 is not displayed by the query line. This method doesn't
	 *					 make any test on their compatibility and that the given
	 *					 attribute is displayed in a query line envelopping
	 *					 this one.
	 * @return null if no value (like isUnset() returns true) or VPM1QueryLine initialized with
	 *		   the parameters given by the user.
	 */
	protected VPM1QueryLine getVPM1QueryLine(VPM1QueryAttribute attribute)
	{
		// Both operand components must exist; an unset line yields no query line.
		if ((_value1 == null) || (_value2 == null) || (isUnset()))
			return null;
		String table = attribute._TableName;
		String attribName = attribute._Name;

		QueryOperator oper = (QueryOperator) _operCombo.getSelectedItem();
		if (oper == null)
			return null;

		String operand1 = getOperandValue(_value1);
		String operand2 = getOperandValue(_value2);
		// Both operands are always copied, even those the operator does not use.
		VPM1QueryLine line = new VPM1QueryLine(table, attribName,
			oper.toString(), operand1, operand2);
		line.setVPM1QueryAttribute(attribute);
		return line;
	}

	/**
	 * Search an operator in the operator combo and select it.
	 */
	protected boolean selectOperator(String op)
	{
		if (op == null)
			return false;
		for (int i = 0; i < _operCombo.getItemCount(); ++i)
		{
			QueryOperator o = (QueryOperator) _operCombo.getItemAt(i);
			// The match is decided by QueryOperator.equals against the string; the first match is
			// selected.
			if (o.equals(op))
			{
				_operCombo.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Set a stream line in the query line object.
	 * @param line line to load.
	 * @return false if loading failed the query line is set otherwise (no checks)
	 */
	protected boolean setVPM1QueryLine(VPM1QueryLine line)
	{
		if ((line == null) || (_value1 == null) || (_value2 == null))
			return false;

		if (!selectOperator(line.getOperator()))
			return false;

		String operand1 = line.getOperand1();
		String operand2 = line.getOperand2();
		// Operands are set without checking the operator's count or the combo contents.
		setOperandValue(_value1, operand1);
		setOperandValue(_value2, operand2);
		return true;
	}

	// Panel of the query line, only defined to repaint and validate()
	protected JPanel _pane;

	// Operator Combo: (Base implementation)
	protected JComboBox _operCombo;
	// Operand 1 : (A combo or text specific to the objection class
	//				Automatch, up/down icon, history...
	protected JComboBox _value1Combo;
	// Operand 2 : (A combo or text specific to the objection class)
	protected JComboBox _value2Combo;
	// Operand 1 : (Base implementation)
	protected JTextField _value1Text;
	// Operand 2 : (Base implementation)
	protected JTextField _value2Text;

	protected JComponent _value1;
	protected JComponent _value2;
}
