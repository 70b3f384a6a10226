/*
 * Connects a Swing criteria editor to a list of query expressions so a user can build a query
 * stream of criteria joined by AND and OR. The handler is the single listener for the six buttons
 * and for the list. Each button press edits the shared AdvQueryStreamModel, which is also the
 * list's model, and then works out again which buttons are enabled. Selecting a criterion in the
 * list loads it back into the AdvQueryLine editor so that Update can overwrite it. init feeds the
 * attribute set to the editor, sets the stream context and then clears the stream.
 */
package com.lanvebex.vpm1.tree.selectobject.advanced;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.OvalButton;
import com.lanvebex.vpm1.tree.selectobject.QueryHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * load of criteria panel
 */
public class AdvQueryHandler extends QueryHandler implements ActionListener, ListSelectionListener
{
    /**
     * Editor for the one criterion being typed: Add and Update read from it, and list selection
     * writes into it.
     */
    private AdvQueryLine _queryLine;
    /**
     * Also installed as the JList model in the constructor, so every change made through it
     * refreshes the list.
     */
    private AdvQueryStreamModel _qsm;
    private Hashtable _attrTable;

    private OvalButton _addButton;
    private OvalButton _updButton;
    private OvalButton _andButton;
    private OvalButton _orButton;
    private OvalButton _remButton;
    private OvalButton _remAllButton;

    private JList _queryList;
    
    public AdvQueryHandler(JPanel pane,
        JComboBox attrCombo, JComboBox operCombo,
        JComboBox value1Combo, JComboBox value2Combo,
        JTextField value1Text, JTextField value2Text,
        OvalButton add, OvalButton upd, OvalButton and,
        OvalButton or, OvalButton rem, OvalButton remAll,
        JList ql)
    {
        _queryLine= new AdvQueryLine(
            pane, attrCombo, operCombo,
            value1Combo, value2Combo,
            value1Text, value2Text
        );

        _qsm=new AdvQueryStreamModel();

        _addButton = add;
        _updButton = upd;
        _andButton = and;
        _orButton = or;
        _remButton = rem;
        _remAllButton = remAll;

        _queryList=ql;
        _queryList.setModel(_qsm);

        _queryList.addListSelectionListener(this);
        _addButton.addActionListener(this);
        _updButton.addActionListener(this);
        _andButton.addActionListener(this);
        _orButton.addActionListener(this);
        _remButton.addActionListener(this);
        _remAllButton.addActionListener(this);
        
        // Only Add starts enabled, because the model starts with no rows, so there is nothing to
        // select, join or remove.
        _updButton.setEnabled(false);
        _andButton.setEnabled(false);
        _orButton.setEnabled(false);
        _remButton.setEnabled(false);
        _remAllButton.setEnabled(false);
    }

    public void init(VPM1QueryModel model, String env, String objType)
    {
        super.init(model, env, objType);


        // set ressource to the query line
        _queryLine.init(_attributes);

        _qsm.init(env, objType);
        _qsm.clear();
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object src = ae.getSource();

        if (src == _addButton)
        {
            VPM1QueryLine qline = _queryLine.getVPM1QueryLine();
            // If a row was selected, clearing the selection fires valueChanged, which disables
            // Update and Remove. A null line, meaning no attribute is chosen, adds nothing.
            _queryList.clearSelection();

            if (null != qline) _qsm.add(qline);
        }
        else if (src == _updButton)
        {
            int  idx   = _queryList.getSelectedIndex();
            // With no selection idx is -1 and getExpressionAt returns null, so the guard below
            // covers both cases.
            VPM1QueryLine existing = _qsm.getExpressionAt(idx);

            if ((idx >= 0) && (null != existing))
            {
                // For an operator row, Update ignores the editor and flips the operator: AND
                // becomes OR and OR becomes AND.
                if (existing.isOp())
                {
                    // swap
                    _qsm.replace(idx, existing.getOp().isAND() ? OP_OR : OP_AND);
                }
                else
                {
                    VPM1QueryLine qline= _queryLine.getVPM1QueryLine();
                    if (qline != null) _qsm.replace(idx, qline);
                }
            }
        }
        else if (src == _andButton)
        {
            // Operators are always appended at the end. The stream decides whether one may be
            // appended, and canAddOp below keeps the buttons in step with that.
            _queryList.clearSelection();
            _qsm.add(OP_AND);
        }
        else if (src == _orButton)
        {
            _queryList.clearSelection();
            _qsm.add(OP_OR);
        }
        else if (src == _remButton)
        {
            int idx = _queryList.getSelectedIndex();
            // Nothing happens when no row is selected (idx -1).
            if (idx >= 0) _qsm.remove(idx);
        }
        else if (src == _remAllButton)
        {
            _qsm.clear();
        }

        // Recomputed after every button press: And and Or follow the stream's canAddOp, and Remove
        // all needs at least one row. Update and Remove are driven by the list selection in
        // valueChanged instead.
        boolean moreexpr=_qsm.canAddOp();
        boolean isempty=(_qsm.getSize() <= 0);

        _andButton.setEnabled(moreexpr);
        _orButton.setEnabled(moreexpr);
        _remAllButton.setEnabled(!isempty);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        Object src = e.getSource();
        if (src == _queryList)
        {
            int idx = _queryList.getSelectedIndex();
            boolean isselected=(idx != -1);

            if (isselected)
            {
                // Operator rows are not loaded into the editor; they change only through the swap
                // in actionPerformed.
                VPM1QueryLine existing = _qsm.getExpressionAt(idx);
                if ((existing != null) && !existing.isOp())
                    _queryLine.setVPM1QueryLine(existing);
            }

            // Both need a selected row, so they follow the selection: for example, index 2 enables
            // them and -1 disables them.
            _updButton.setEnabled(isselected);
            _remButton.setEnabled(isselected);
        }
    }

    public VPM1QueryStream getVPM1QueryStream(boolean expandedQuery)
    {
        // Hands out the model's live stream object, not a copy.
        return _qsm.getVPM1QueryStream();
    }

    public boolean setVPM1QueryStream(VPM1QueryStream qs)
    {
        // A simple query is expanded first and then adjusted by the inherited helper. The model
        // then adopts the stream and refreshes the list, and its setter always returns true.
        if (isSimpleQuery(qs)) qs=expandSimpleQuery(qs);
        fixStream(qs);
        return _qsm.setVPM1QueryStream(qs);
    }

    public void reset()
    {
        _qsm.clear();
    }
}
