/*
 * Edits one criterion, made of an attribute, an operator and one or two values, through combo
 * boxes and text fields inherited from QueryLine. init loads the attribute list. Each choice in
 * the attribute combo rebuilds the operator list and decides whether values come from a combo of
 * authorized values or from free text, by pointing _value1 and _value2 at the matching widgets.
 * getVPM1QueryLine turns the current widgets into a query line, and setVPM1QueryLine does the
 * reverse for a line picked from the list.
 */
package com.lanvebex.vpm1.tree.selectobject.advanced;

import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryLine;
import com.lanvebex.vpm1.tree.selectobject.QueryOperator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used to represent one single query criteria,
 * aka tuple(attribute, operator, constant/constantextended)
 */
public class AdvQueryLine extends QueryLine implements ActionListener
{
    /**
     * Maps each attribute's long name to its position in _attributes and in the attribute combo,
     * which share the same order.
     */
    private HashMap            _attrMap = new HashMap();
    private JComboBox          _attrCombo;
    private VPM1QueryAttribute[] _attributes;

    public AdvQueryLine(JPanel pane,
        JComboBox ac, JComboBox oc,
        JComboBox vc, JComboBox vc2,
        JTextField vt, JTextField vt2)
    {
        _pane        = pane;
        _attrCombo   = ac;
        _operCombo   = oc;
        _value1Combo = vc;
        _value2Combo = vc2;
        _value1Text  = vt;
        _value2Text  = vt2;

        // The free-text fields are the value inputs until an attribute with authorized values is
        // chosen.
        _value1 = _value1Text;
        _value2 = _value2Text;

        initialize();
    }

    public void init(VPM1QueryAttribute[] attrs)
    {
        // build a translation between long names and index to access the attribute data
        _attributes          = attrs;
        String[] attr_names  = new String[_attributes.length];
        for (int i = 0; i < _attributes.length; i++)
        {
            attr_names[i] = _attributes[i].getLongName();
            // If two attributes share a long name, the map keeps the later index.
            _attrMap.put(attr_names[i], new Integer(i));
        }

        _attrCombo.setModel(new DefaultComboBoxModel(attr_names));

        // Applies attribute 0 at once so the operator and value widgets match the combo's first
        // entry. With an empty attribute array, attributeSelected returns without changing
        // anything.
        attributeSelected(0);

        // Added only after the model and the first attribute are in place.
        _attrCombo.addActionListener(this);
    }

    private void attributeSelected(int idx)
    {
        if ((idx < 0) || (idx >= _attributes.length)) return;

        QueryOperator[] operators = QueryOperator.convert(_attributes[idx]._QueryOperator);
        String[]   values    = _attributes[idx]._AuthorizedValue;

        // affichage terme 2
        if (values.length > 0)
        {
            // One extra slot holds a leading blank: for example, authorized values {"A","B"} give
            // {"", "A", "B"}, with the blank selected.
            String[] cstvalues = new String[values.length + 1];
            cstvalues[0]=""; // add blank constant

            System.arraycopy(values, 0, cstvalues, 1, values.length);

            _value1Combo.setModel(new DefaultComboBoxModel(cstvalues));
            _value2Combo.setModel(new DefaultComboBoxModel(cstvalues));
            _value1Combo.setSelectedIndex(0);
            _value2Combo.setSelectedIndex(0);
            // From here on the base class reads values from the combos instead of the text fields.
            _value1 = _value1Combo;
            _value2 = _value2Combo;
            _value1Text.setVisible(false);
            _value2Text.setVisible(false);
        }
        else
        {
            _value1Text.setText("");
            _value2Text.setText("");
            _value1 = _value1Text;
            _value2 = _value2Text;
            _value1Combo.setVisible(false);
            _value2Combo.setVisible(false);
        }

        // affichage operateurs
        _operCombo.setModel(new DefaultComboBoxModel(operators));
        // Picks the first operator. The attribute must offer at least one operator, because
        // JComboBox rejects index 0 on an empty model.
        _operCombo.setSelectedIndex(0);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == _attrCombo)
        {
            attributeSelected(_attrCombo.getSelectedIndex());
        }
        else
        {
            super.actionPerformed(ae);
        }
    }

    public VPM1QueryLine getVPM1QueryLine()
    {
        int         idx      = _attrCombo.getSelectedIndex();

        // No selection (-1) gives null, which the handler treats as nothing to add or update.
        if ((idx < 0) || (idx >= _attributes.length)) return null;

        VPM1QueryLine qline     = super.getVPM1QueryLine(_attributes[idx]);

        // _value1/2 are convert by super.getVPM1QueryLine (just above)
        return qline;
    }

/****************************************************************
 * Recallage de l'etat des critere a partir d'une expression    *
 * qui est deja presente                                        *
 ****************************************************************/
    public boolean setVPM1QueryLine(VPM1QueryLine qline)
    {
        if (null==qline) return false;

        VPM1QueryAttribute attr = qline.getVPM1QueryAttribute();

        int attr_idx = -1;

        // Matches by object identity, so the line's attribute must be one of the exact objects
        // passed to init; otherwise the method returns false.
        for (int i = 0; i < _attributes.length; i++)
        {
            if (_attributes[i] == attr)
            {
                attr_idx=i;
                break;
            }
        }

        if (attr_idx<0) return false;

        String long_name = _attributes[attr_idx].getLongName();

        Integer index    = (Integer)_attrMap.get(long_name);

        if (null==index) return false;

        // Selecting the attribute fires actionPerformed, which resets the operators and values for
        // it. Only after that does the base class fill them from the line, so the two steps must
        // stay in this order.
        _attrCombo.setSelectedIndex(index.intValue());
        return super.setVPM1QueryLine(qline);
    }
}
