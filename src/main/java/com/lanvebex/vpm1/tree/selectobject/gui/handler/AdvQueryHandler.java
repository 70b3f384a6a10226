package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.advanced.AdvQueryStreamModel;
import com.lanvebex.vpm1.tree.selectobject.gui.form.OvalButton;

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
 * An advanced query handler containing a list of query expressions.
 */
public class AdvQueryHandler extends QueryHandler implements ActionListener, ListSelectionListener {

  /**
   * Creates a new instance of an Advanced Query Handler.
   */
  public AdvQueryHandler(
    JPanel panel,
    JComboBox attrCombo, JComboBox operCombo,
    JComboBox dateCombo, JComboBox timeCombo,
    JTextField value1, JTextField value2,
    OvalButton add, OvalButton update,
    OvalButton and, OvalButton or,
    OvalButton rem, OvalButton remAll,
    JList queryList) {

    super();
    _queryLine = new AdvQueryItem(panel,
      attrCombo, operCombo,
      dateCombo, timeCombo,
      value1, value2);
    _qsm = new AdvQueryStreamModel();
    _addButton = add;
    _updButton = update;
    _andButton = and;
    _orButton = or;
    _remButton = rem;
    _remAllButton = remAll;
    _queryList = queryList;
    _queryList.setModel(_qsm);
    _queryList.addListSelectionListener(this);
    _addButton.addActionListener(this);
    _updButton.addActionListener(this);
    _andButton.addActionListener(this);
    _orButton.addActionListener(this);
    _remButton.addActionListener(this);
    _remAllButton.addActionListener(this);
    // Only Add starts enabled. The others depend on list contents or selection.
    _updButton.setEnabled(false);
    _andButton.setEnabled(false);
    _orButton.setEnabled(false);
    _remButton.setEnabled(false);
    _remAllButton.setEnabled(false);
  }

  /**
   * Initializes an Advanced Query Handler.
   *
   * @param driverID the driver identifier.
   * @param env the environment.
   * @param objType the object type (alias).
   * @param table the only table whose attributes are queried, or null for all.
   * @return true if successful, or else false.
   */
  public boolean init(
    String driverID,
    String env, String objType,
    String table) {

    // If the base init fails, the item and the model keep their previous state.
    if (!super.init(driverID, env, objType, table))
      return false;

    _queryLine.init(_attributes);
    _qsm.init(env, objType);
    // The model starts empty after each init.
    _qsm.clear();

    return true;
  }

  // Listener Methods -----------------------------------------------

  public void actionPerformed(ActionEvent e) {

    Object src = e.getSource();

    if (src == _addButton) {
      VPM1QueryLine ql = _queryLine.getVPM1QueryLine();
      // Clearing the selection also disables Update and Remove through valueChanged.
      _queryList.clearSelection();
      if (ql != null) _qsm.add(ql);
    }
    else if (src == _updButton) {
      int pos = _queryList.getSelectedIndex();
      VPM1QueryLine ql = _qsm.getExpressionAt(pos);
      if (pos >= 0 && ql != null) {
        // Updating an operator row toggles it between AND and OR instead of reading the input
        // fields.
        if (ql.isOp())
          _qsm.replace(pos, (ql.getOp().isAND()) ? OP_OR : OP_AND);
        else {
          ql = _queryLine.getVPM1QueryLine();
          if (ql != null)
            _qsm.replace(pos, ql);
        }
      }
    }
    else if (src == _andButton) {
      _queryList.clearSelection();
      _qsm.add(OP_AND);
    }
    else if (src == _orButton) {
      _queryList.clearSelection();
      _qsm.add(OP_OR);
    }
    else if (src == _remButton) {
      int pos = _queryList.getSelectedIndex();
      if (pos >= 0) {
        _queryList.clearSelection();
        _qsm.remove(pos);
      }
    }
    else if (src == _remAllButton) {
      _queryList.clearSelection();
      _qsm.clear();
    }

    // After every action, And/Or follow whether the model accepts an operator, and Remove All
    // follows whether it has any rows.
    boolean canOp = _qsm.canAddOp();
    boolean hasItem = (_qsm.getSize() > 0);

    _andButton.setEnabled(canOp);
    _orButton.setEnabled(canOp);
    _remAllButton.setEnabled(hasItem);
  }

  public void valueChanged(ListSelectionEvent e) {

    // Selecting a criterion row loads it into the input fields, while operator rows leave the
    // fields alone. Update and Remove are enabled exactly when a row is selected.
    if (e.getSource() == _queryList) {
      int pos = _queryList.getSelectedIndex();
      boolean b = (pos != -1);
      if (b) {
        VPM1QueryLine ql = _qsm.getExpressionAt(pos);
        if (ql != null && !ql.isOp()) {
          _queryLine.setVPM1QueryLine(ql);
          // pas tre beau...
        }
      }
      _updButton.setEnabled(b);
      _remButton.setEnabled(b);
    }
  }

  // Public Methods -------------------------------------------------

  /**
   * Returns the expression containing all of the query lines managed
   * by this Query Stream Model.
   *
   * @return        the vpm1 query expression.
   */
  public VPM1QueryStream getVPM1QueryStream(boolean expandedQuery) {
    // expandedQuery is ignored; the model's stream is returned as is.
    return _qsm.getVPM1QueryStream();
  }

  /**
   * Populates the query model from a VPM1 Query Stream.
   *
   * @param vqs the query stream to use.
   * @return true if successful, or else false.
   */
  public boolean setVPM1QueryStream(VPM1QueryStream vqs) {

    // The model is cleared first. Simple queries are expanded and the stream is fixed before
    // loading, and the model's result is returned.
    reset();

    if (isSimpleQuery(vqs)) {
      vqs = expandSimpleQuery(vqs);
    }
    fixStream(vqs);
    return _qsm.setVPM1QueryStream(vqs);
  }

  public void reset() {
    _qsm.clear();
  }

  // Private Fields -------------------------------------------------

  private AdvQueryItem         _queryLine;
  private AdvQueryStreamModel  _qsm;
  private Hashtable              _attrTable;
  private OvalButton          _addButton;
  private OvalButton          _updButton;
  private OvalButton          _andButton;
  private OvalButton          _orButton;
  private OvalButton          _remButton;
  private OvalButton          _remAllButton;
  private JList               _queryList;
}
