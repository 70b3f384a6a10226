package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectFilteredListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A filtered list of objects.
 * <br><b>Role</b>:
 * Binds a table of a CfgObjectFilteredListModel to its filter text: the filter
 * button, or Enter in the text, shows only the objects whose name matches the
 * wildcard pattern.
 */
public class CfgObjectFilteredList implements ActionListener {
  protected JTable _list;
  protected JTextField _filterText;
  protected CfgObjectFilteredListModel _model;

  public CfgObjectFilteredList(JTable list, JTextField filterText, OButton filterButton) {
    _list = list;
    _filterText = filterText;
    _model = (CfgObjectFilteredListModel)list.getModel();

    filterText.addActionListener(this);
    filterButton.addActionListener(this);
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    _model.setFilter(_filterText.getText());
  }

  public void setListData(VPM1CfgObject[] objects, VPM1CfgObject[] exclude) {
    _model.setListData(objects, exclude, _filterText.getText());
  }

  public VPM1CfgObject[] getListData() {
    return _model.getListData();
  }

  public VPM1CfgObject getSelectedObject() {
    int row = _list.getSelectedRow();
    return (row == -1) ? null : _model.get(_list.convertRowIndexToModel(row));
  }

  public void add(VPM1CfgObject obj) {
    _model.add(obj);
  }

  public boolean remove(VPM1CfgObject obj) {
    return _model.remove(obj);
  }

  public void include(VPM1CfgObject obj) {
    _model.include(obj);
  }

  public void exclude(VPM1CfgObject obj) {
    _model.exclude(obj);
  }

  public int getRowCount() {
    return _model.getRowCount();
  }
}
