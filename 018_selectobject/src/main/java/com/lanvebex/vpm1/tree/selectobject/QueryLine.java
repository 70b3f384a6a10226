package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class QueryLine implements ActionListener 
{
	protected JPanel        _pane;
	protected JComboBox     _operCombo;
	protected JComboBox     _value1Combo;
	protected JComboBox     _value2Combo;
	protected JTextField    _value1Text;
	protected JTextField    _value2Text;
	protected JComponent    _value1;
	protected JComponent    _value2;

	protected void initialize()
	{
		_operCombo.addActionListener(this);
	}

	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource()==_operCombo) { showHideOperands(); }
	}

	protected String getOperandValue(JComponent operand)
	{
		return (operand instanceof JComboBox) ? (String)((JComboBox)operand).getSelectedItem() 
				: ((JTextField)operand).getText();
	}

	protected boolean setOperandValue(JComponent operand, String value)
	{
		if (operand instanceof JComboBox) 
		{ 
			JComboBox combo = (JComboBox) operand;
			for (int i=0, l=combo.getItemCount(); i<l; i++) {
				if (value.equals((String)combo.getItemAt(i))) { 
					combo.setSelectedIndex(i);
					return true;
				}
			}
			return false;
		}
		else if (operand instanceof JTextField) { ((JTextField)operand).setText(value); }
		return true;
	}

	protected void showHideOperands()
	{
		QueryOperator operator = (QueryOperator) _operCombo.getSelectedItem();
		if (operator==null) { operator=(QueryOperator) _operCombo.getItemAt(0); }
		if (operator==null) { return;}
		
		int opCount = operator.getOperandCount();
		switch (opCount)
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

		if (_pane!=null) { _pane.validate(); }
	}
	
	public boolean isUnset()
	{
		QueryOperator operator = (QueryOperator) _operCombo.getSelectedItem();
		if(operator==null)return true;
		
		String value1		= getOperandValue(_value1);
		String value2		= getOperandValue(_value2);
		int     opCount     = operator.getOperandCount();

		return (opCount == 1) && (value1.length() == 0)
		|| (opCount == 2) && (value1.length() == 0) && (value2.length() == 0);		
		
	}

	public void reset()
	{
		_operCombo.setSelectedIndex(0);
		setOperandValue(_value1, "");
		setOperandValue(_value2, "");
	}

    protected VPM1QueryLine getVPM1QueryLine(VPM1QueryAttribute veAtt)
    {
        if ((_value1 == null)||(_value2 == null)) { return null; }

        if(isUnset()){ return null; }
            

        String          table   	= veAtt._TableName;
        String          attribute   = veAtt._Name;
        QueryOperator   oper        = (QueryOperator) _operCombo.getSelectedItem();
        if (oper == null) { return null; }

        String          operator    = oper.toString();             
        String          value1      = getOperandValue(_value1);
        String          value2      = getOperandValue(_value2);

        VPM1QueryLine   qryLine     = new VPM1QueryLine(table, attribute, operator, value1, value2);
        qryLine.setVPM1QueryAttribute(veAtt);
        return qryLine;
    }

	protected boolean selectOperator(String op)
	{
	  if (op==null) { return false; }

	  for (int i=0; i<_operCombo.getItemCount(); i++)
	    {
	      QueryOperator item = (QueryOperator) _operCombo.getItemAt(i);
	      if (item.equals(op)) { _operCombo.setSelectedIndex(i); return true; }
	    }

	  return false;
	}

	protected boolean setVPM1QueryLine(VPM1QueryLine ql)
    {
        if ((ql == null) || (_value1 == null) || (_value2==null)) { return false; }

        String op = ql.getOperator();
        if ((op == null)||(!selectOperator(op))) { return false; }

        if (!setOperandValue(_value1, ql.getOperand1())) { return false; }
        if (!setOperandValue(_value2, ql.getOperand2())) { return false; }

        return true;
    }
	
}
