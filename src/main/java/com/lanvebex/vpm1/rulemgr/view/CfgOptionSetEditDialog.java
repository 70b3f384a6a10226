/*
 * Runs a modal editor for one option set of a matrix. Each matrix category gets a combo holding an
 * every-option label entry followed by that category's options. editOptionSet shows the window,
 * blocks until OK or Cancel hides it, and returns whether OK was accepted. OK fills a new set from
 * the combos and has the checker test the matrix with that set before it commits; the caller then
 * passes its own set to getObject to receive the same options. For an existing set, OK is enabled
 * only when every combo holds an option.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Option set editor dialog box.
 * <br><b>Role</b>:
 * Chooses an option of each category of the matrix. A new option set may
 * leave categories to every option: it then stands for all the sets with
 * each option of these categories.
 */
public class CfgOptionSetEditDialog extends JDialog implements ActionListener {
  /**
   * A two-column grid of label and combo pairs, rebuilt on each edit.
   */
  protected JPanel _optionPane;
  /**
   * One combo per matrix category, in the order of matrix.getCategories().
   */
  protected JComboBox[] _optionCombos;
  protected OButton _okButton, _cancelButton;
  protected boolean _editCommitted, _isNew;
  protected CfgObjectChecker _checker;
  protected VPM1CfgCompatMatrix _matrix;
  /**
   * This localized label is a String rather than a VPM1CfgOption, so the instanceof tests tell it
   * apart from real options.
   */
  protected String _everyOption;

  public CfgOptionSetEditDialog(JDialog parent) {
    super(parent, true);

    RuleMgrLang lang = RuleMgrLang.getInstance();
    _everyOption = lang._getWidgetsString("l_everyOption");
    // Zero rows means the grid adds as many rows as needed, in two columns.
    _optionPane = new JPanel(new GridLayout(0, 2, 6, 3));
    _optionPane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    _okButton = new OButton();
    _okButton.setText(lang._getWidgetsString("b_ok"));
    _cancelButton = new OButton();
    _cancelButton.setText(lang._getWidgetsString("b_cancel"));

    JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPane.add(_okButton);
    buttonPane.add(_cancelButton);
    getContentPane().add(_optionPane, BorderLayout.CENTER);
    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
  }

  /**
   * Displays the option set for edition.
   * @return <code>true</code> if editing was committed.
   */
  public boolean editOptionSet(CfgObjectChecker checker, VPM1CfgCompatMatrix matrix, VPM1CfgOptionSet optionSet, boolean isNew) {
    RuleMgrLang lang = RuleMgrLang.getInstance();
    setTitle(lang._getWidgetsString(isNew ? "t_newOptionSet" : "t_editOptionSet") + " " + matrix.getName());
    _checker = checker;
    _matrix = matrix;
    _isNew = isNew;

    VPM1CfgCategory[] categories = matrix.getCategories();
    // Removes the rows left from the previous edit.
    _optionPane.removeAll();
    _optionCombos = new JComboBox[categories.length];
    for (int i = 0; i < categories.length; i++) {
      Vector choices = new Vector();
      choices.add(_everyOption);
      choices.addAll(Arrays.asList(categories[i].getOptions()));
      _optionCombos[i] = new JComboBox(choices);
      VPM1CfgOption option = optionSet.getOption(categories[i].getName());
      // A category that has no option in the set keeps the combo's first entry, the every-option
      // label.
      if (option != null)
        _optionCombos[i].setSelectedItem(option);
      // The listener is added after the initial selection, so that selection triggers no
      // actionPerformed.
      _optionCombos[i].addActionListener(this);
      _optionPane.add(new JLabel(categories[i].getName()));
      _optionPane.add(_optionCombos[i]);
    }

    _editCommitted = false;
    enableButtons();
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true); // use modal dialog box
    return _editCommitted;
  }

  /**
   * Gives the option set the chosen options.
   */
  public void getObject(VPM1CfgOptionSet optionSet) {
    // Cleared first, so the set ends with only the options chosen now. Example: categories A, B
    // and C with opt1, the label and opt3 give a set of opt1 and opt3.
    optionSet.clearOptions();
    for (int i = 0; i < _optionCombos.length; i++)
      if (_optionCombos[i].getSelectedItem() instanceof VPM1CfgOption)
        optionSet.addOption((VPM1CfgOption)_optionCombos[i].getSelectedItem());
  }

  // an edited option set keeps an option of each category
  protected void enableButtons() {
    // Stays true only if every combo holds an option; with no categories it stays true.
    boolean complete = true;
    for (int i = 0; i < _optionCombos.length; i++)
      complete &= _optionCombos[i].getSelectedItem() instanceof VPM1CfgOption;
    // A new set may leave categories open, so only an edited set needs to be complete.
    _okButton.setEnabled(_isNew || complete);
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _okButton) {
      // Built into a throwaway set, so the caller's set changes only later through getObject.
      VPM1CfgOptionSet optionSet = new VPM1CfgOptionSet();
      getObject(optionSet);
      // If the checker refuses, the method returns and the dialog stays open.
      if (!_checker.checkMatrixDefinition(_matrix, new VPM1CfgObject[] {optionSet}))
        return;
      _editCommitted = true;
      setVisible(false);

    } else if (source == _cancelButton) {
      _editCommitted = false;
      setVisible(false);

    } else {
      // Any other source is a combo whose choice changed.
      enableButtons();
    }
  }
}
