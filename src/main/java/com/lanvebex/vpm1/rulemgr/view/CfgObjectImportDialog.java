package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectImportForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog box to import an object.
 * <br><b>Role</b>:
 * Prompt the user with a list of items to import.
 *
 * @see CfgObjectImportForm
 */
public class CfgObjectImportDialog extends CfgObjectImportForm implements ActionListener, ListSelectionListener, WindowListener {
  protected boolean _importOK;
  protected CfgObjectListModel _objectListModel;

  /**
   * Creates a selection dialog box for the import of objects.
   * Arguments key are used for the widget string values.
   *
   * @see RuleMgrLang
   */
  public CfgObjectImportDialog(Dialog parent, CfgObjectListModel listModel, String titleKey) {
    // Modal, so setVisible(true) in selectObjects blocks until OK or Cancel hides the dialog.
    super(parent, true);

    // dialog box
    if (parent != null) {
      setLocationRelativeTo(parent);
    }

    // Localize Buttons
    localize(titleKey);

    // compute preferred size
    pack();

    // listeners
    enableButtons(false);
    // Kept so selectObjects can reload the data and map selected rows back to objects.
    _objectListModel = listModel;
    _objectList.setModel(listModel);
    // Selection changes drive the enabled state of the Unselect and OK buttons through
    // valueChanged.
    _objectList.getSelectionModel().addListSelectionListener(this);
    _unselectButton.addActionListener(this);
    _selectButton.addActionListener(this);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);

    addWindowListener(this); // close dialog
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _unselectButton) {
      // clearSelection and selectAll fire selection events, so valueChanged updates the buttons
      // for these too.
      _objectList.clearSelection();

    } else if (source == _selectButton) {
      _objectList.selectAll();

    } else if (source == _okButton) {
      _importOK = true;
      setVisible(false);

    } else if (source == _cancelButton) {
      _importOK = false;
      setVisible(false);
    }
  }

  // methods implementing WindowListener

  /**
   * @see WindowListener
   */
  public void windowActivated(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowClosed(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowClosing(WindowEvent e) {
    // Closing from the title bar counts as Cancel, so selectObjects returns null.
    _importOK = false;
  }

  /**
   * @see WindowListener
   */
  public void windowDeactivated(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowDeiconified(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowIconified(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowOpened(WindowEvent e) {}

  /**
   * @see ListSelectionListener
   */
  public void valueChanged( ListSelectionEvent e) {
    // Skips intermediate events while a drag selection is in progress; only the final selection
    // updates the buttons.
    if (e.getValueIsAdjusting()) {
      return;
    }
    // -1 means no row is selected, which disables Unselect and OK.
    enableButtons(_objectList.getSelectedRow() != -1);
  }

  /**
   * Enables the unselect and ok buttons when at least one
   * item is selected in _objectList
   *
   */
  private void enableButtons(boolean enable) {
    _unselectButton.setEnabled(enable);
    _okButton.setEnabled(enable);
  }

  /**
   * Displays the dialog. Returns the selected objects,
   * or <code>null</code> if the import was cancelled.
   */
  public VPM1CfgObject[] selectObjects(VPM1CfgObject[] objects) {
    _objectListModel.setListData(objects);
    // Reset before showing so an OK from an earlier call never leaks into this one.
    _importOK = false; // deselect if Dialog destroyed
    setVisible(true);
    if (_importOK) {
      // Read after the modal show returns; the indices are resolved through the model that
      // supplied the rows.
      int[] selectedIndices = _objectList.getSelectedRows();
      return _objectListModel.getObjects(selectedIndices);

    } else {
      // null, not an empty array, marks Cancel or a window close.
      return null;
    }
  }

  // localization

  /**
   * Initialization of all panel's labels.
   * @see RuleMgrLang
   */
  private void localize(String titleKey) {
    RuleMgrLang lang = RuleMgrLang.getInstance();

    // title
    setTitle(lang._getWidgetsString(titleKey));

    // selection label
    _importLabel.setText(lang._getWidgetsString("l_importSelect"));

    // buttons
    _unselectButton.setText(lang._getWidgetsString("b_importUnselect"));
    _selectButton.setText(lang._getWidgetsString("b_importSelect"));
    _okButton.setText(lang._getWidgetsString("b_importOK"));
    _cancelButton.setText(lang._getWidgetsString("b_importCancel"));
  }
}
