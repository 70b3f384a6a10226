package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectDeleteForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;

/**
 * Dialog box to delete an object.
 * <br><b>Role</b>:
 * Prompt the user with a warning message and a delete/cancel choice,
 * to proceed with the deletion of an object.
 * <p>
 * This class is Swing-based. All interface methods must be called
 * from the Swing dispatch thread.
 *
 * @see CfgObjectDeleteForm
 */
public class CfgObjectDeleteDialog extends CfgObjectDeleteForm implements ActionListener, WindowListener {
  protected String _objectName;
  protected boolean _deleteOK;

  /**
   * Creates a confirmation dialog box for the deletion of an object.
   * Arguments key are used for the widget string values.
   *
   * @see RuleMgrLang
   */
  public CfgObjectDeleteDialog(Dialog parent, String titleKey) {
    this(parent, titleKey, null);
  }

  /**
   * Creates a confirmation dialog box for the deletion of an object.
   * You may give a <code>null</code> name key. In that case the object's name
   * will be displayed when the dialog will be called for a specific delete operation.
   *
   * Arguments key are used for the widget string values.
   *
   * @see RuleMgrLang
   */
  public CfgObjectDeleteDialog(Dialog parent, String titleKey, String nameKey) {
    // Modal parent dialog, so setVisible(true) in deleteObject blocks until OK or Cancel hides the
    // dialog.
    super(parent, true);
    if (parent != null) {
      setLocationRelativeTo(parent);
    }

    // Must run before any deleteObject call: it sets _objectName, which decides whether the label
    // is overwritten per object.
    localize(titleKey, nameKey);

    // listeners
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
    addWindowListener(this); // close dialog
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _okButton) {
      _deleteOK = true;
      setVisible(false);

    } else if (source == _cancelButton) {
      _deleteOK = false;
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
    // Closing from the title bar counts as Cancel, so deleteObject returns false.
    _deleteOK = false;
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
   * Displays the dialog. Returns <code>true</code>
   * if the delete operation should be performed.
   */
  public boolean deleteObject(VPM1CfgObject object) {
    // With a name key the fixed localized text stays; without one, each call shows the given
    // object's name. A null object throws here.
    if (_objectName == null) {
      _objectLabel.setText(object.getName());
    }

    // Reset before showing so a true from an earlier call never leaks into this one; any exit
    // other than OK leaves it false.
    _deleteOK = false; // abort delete if Dialog destroyed
    pack();
    setVisible(true);
    // Read only after the modal show returns, once a button or close has set the flag.
    return _deleteOK;
  }

  // localization

  /**
   * Initialization of all panel's labels.
   * @see RuleMgrLang
   */
  private void localize(String titleKey, String nameKey) {
    RuleMgrLang lang = RuleMgrLang.getInstance();

    // title
    setTitle(lang._getWidgetsString(titleKey));

    // confirmation label
    _confirmationLabel.setText(lang._getWidgetsString("l_deleteConfirm"));

    // warning label
    ImageIcon warningIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/S_Warning.gif"));
    _objectLabel.setIcon(warningIcon);
    _warningLabel.setText(lang._getWidgetsString("l_deleteWarning"));

    // buttons
    _okButton.setText(lang._getWidgetsString("b_deleteOK"));
    _cancelButton.setText(lang._getWidgetsString("b_deleteCancel"));

    // optional object's name
    _objectName = (nameKey == null) ? null : lang._getWidgetsString(nameKey);
    // A null name leaves the label empty until deleteObject fills it.
    _objectLabel.setText(_objectName);
  }
}
