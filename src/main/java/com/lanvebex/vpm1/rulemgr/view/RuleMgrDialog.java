/*
 * Builds the main window: a dictionary combo at the top, an options tab, and a matrices tab split
 * vertically into matrices above option sets, with a Close button. The two managers share this
 * dialog, the combo and their tables and buttons, and carry out the actions. setData and
 * dictionaryUpdated pass calls to the option manager first, then to the matrix manager.
 * dictionaryUpdated also selects the previous matrix again and restores the split divider. The New
 * option set button is enabled only while a matrix row is selected.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Rule Manager main window.
 * <br><b>Role</b>:
 * Shows the objects of the chosen dictionary (corporate or product), a tab
 * for each class of objects: the options, and the compatibility matrices with
 * the option sets of the selected one. Each tab is run by its CfgObjectManager.
 */
public class RuleMgrDialog extends JDialog implements ActionListener, ListSelectionListener {
  protected JComboBox _dictionaryCombo;
  protected JTable _optionTable;
  protected JTable _matrixTable;
  protected JTable _optionSetTable;
  protected JSplitPane _matrixSplitPane;
  protected OButton _newOptionSetButton;
  protected CfgObjectManager _optionManager;
  protected CfgMatrixManager _matrixManager;
  protected OButton _closeButton;

  public RuleMgrDialog(Frame owner, boolean modal) {
    super(owner, modal);
    RuleMgrLang lang = RuleMgrLang.getInstance();
    setTitle(lang._getWidgetsString("t_ruleManager"));

    _dictionaryCombo = new JComboBox(new DefaultComboBoxModel());
    JPanel dictionaryPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
    dictionaryPane.add(new JLabel(lang._getWidgetsString("l_dictionary")));
    dictionaryPane.add(_dictionaryCombo);

    // options
    _optionTable = new JTable(new CfgObjectListModel("table_option", 2));
    // The managers take these buttons by position (import, new, delete, rename, edit), so
    // reordering the keys means reordering the arguments as well.
    OButton[] optionButtons = buttons(new String[] {"b_import", "b_new", "b_delete", "b_rename", "b_edit"});
    _optionManager = new CfgObjectManager(VPM1CfgOption.class, CfgOptionEditDialog.class,
                                          "t_importOption", "t_renameOption", "t_deleteOption", this,
                                          _dictionaryCombo, _optionTable, optionButtons[0], optionButtons[1],
                                          optionButtons[2], optionButtons[3], optionButtons[4]) {};

    // compatibility matrices, and the option sets of the selected one
    _matrixTable = new JTable(new CfgObjectListModel("table_matrix", 2));
    OButton[] matrixButtons = buttons(new String[] {"b_import", "b_new", "b_delete", "b_rename", "b_edit"});
    _optionSetTable = new JTable(new CfgOptionSetListModel());
    // optionSetButtons[0] is the New button that is enabled and disabled below.
    OButton[] optionSetButtons = buttons(new String[] {"b_new", "b_delete", "b_edit"});
    JPanel optionSetPane = listPane(_optionSetTable, optionSetButtons);
    optionSetPane.setBorder(new TitledBorder(""));
    _matrixSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listPane(_matrixTable, matrixButtons), optionSetPane);
    _matrixManager = new CfgMatrixManager(this, _dictionaryCombo, _matrixTable, matrixButtons[0], matrixButtons[1],
                                          matrixButtons[2], matrixButtons[3], matrixButtons[4], _matrixSplitPane,
                                          optionSetPane, _optionSetTable, optionSetButtons[0], optionSetButtons[1],
                                          optionSetButtons[2]);
    // option sets are created in the selected matrix
    _newOptionSetButton = optionSetButtons[0];
    // Each change of matrix selection reaches valueChanged, which enables or disables New.
    _matrixTable.getSelectionModel().addListSelectionListener(this);
    // Disabled at first because no matrix is selected yet.
    _newOptionSetButton.setEnabled(false);

    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(lang._getWidgetsString("tab_options"), listPane(_optionTable, optionButtons));
    tabs.addTab(lang._getWidgetsString("tab_matrices"), _matrixSplitPane);

    _closeButton = new OButton();
    _closeButton.setText(lang._getWidgetsString("b_close"));
    _closeButton.addActionListener(this);
    JPanel closePane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    closePane.add(_closeButton);

    getContentPane().add(dictionaryPane, BorderLayout.NORTH);
    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(closePane, BorderLayout.SOUTH);
    pack();
    _matrixManager.editMatrix(null, null); // now that the split pane has its size
  }

  /**
   * Makes one button per key, labelled with the localized text and kept in the order of the keys.
   */
  private static OButton[] buttons(String[] keys) {
    OButton[] buttons = new OButton[keys.length];
    for (int i = 0; i < keys.length; i++) {
      buttons[i] = new OButton();
      buttons[i].setText(RuleMgrLang.getInstance()._getWidgetsString(keys[i]));
    }
    return buttons;
  }

  // a list with its buttons on the right
  private static JPanel listPane(JTable list, OButton[] buttons) {
    // A single column of buttons placed NORTH in a BorderLayout, so the buttons keep their height
    // at the top instead of stretching.
    JPanel buttonPane = new JPanel(new GridLayout(0, 1, 0, 3));
    for (int i = 0; i < buttons.length; i++)
      buttonPane.add(buttons[i]);
    JPanel eastPane = new JPanel(new BorderLayout());
    eastPane.add(buttonPane, BorderLayout.NORTH);

    // Six rows tall and 400 pixels wide.
    list.setPreferredScrollableViewportSize(new Dimension(400, 6 * list.getRowHeight()));
    JPanel pane = new JPanel(new BorderLayout(6, 0));
    pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    pane.add(new JScrollPane(list), BorderLayout.CENTER);
    pane.add(eastPane, BorderLayout.EAST);
    return pane;
  }

  /**
   * Shows the given dictionaries, the selected one first.
   */
  public void setData(CfgOperationMgr mgr, CfgObjectChecker checker,
                      VPM1CfgDictionary corpDictionary, VPM1CfgDictionary selectedDictionary) {
    // Both managers receive the same data, the option manager first.
    _optionManager.setData(mgr, checker, corpDictionary, selectedDictionary);
    _matrixManager.setData(mgr, checker, corpDictionary, selectedDictionary);
  }

  /**
   * Shows again a dictionary after an operation; the selected matrix stays
   * selected, with its option sets.
   */
  public void dictionaryUpdated(VPM1CfgDictionary dictionary) {
    // The selected matrix value and the divider position are captured before the managers refresh
    // the tables.
    int row = _matrixTable.getSelectedRow();
    Object matrix = (row == -1) ? null : _matrixTable.getValueAt(row, 0);
    int divider = _matrixSplitPane.getDividerLocation();

    _optionManager.dictionaryUpdated(dictionary);
    _matrixManager.dictionaryUpdated(dictionary);

    // Compares first-column values with equals. The loop does not stop at a match, so with
    // duplicates the last one stays selected; with no match nothing is selected and the divider is
    // left as it is.
    for (int i = 0; matrix != null && i < _matrixTable.getRowCount(); i++)
      if (matrix.equals(_matrixTable.getValueAt(i, 0))) {
        _matrixTable.setRowSelectionInterval(i, i);
        _matrixSplitPane.setDividerLocation(divider);
      }
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    // Close only hides the window; the dialog stays available to show again.
    setVisible(false);
  }

  /**
   * @see ListSelectionListener
   */
  public void valueChanged(ListSelectionEvent e) {
    // Enabled exactly while a matrix row is selected.
    _newOptionSetButton.setEnabled(_matrixTable.getSelectedRow() != -1);
  }
}
