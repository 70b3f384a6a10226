/*
 * renameObject fills the fields from an object, shows the dialog and, once it is hidden, copies
 * the new name and description into that object only if OK was accepted. OK is accepted only when
 * the checker approves the name; cancel and closing the window leave the object unchanged and
 * return false.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectRenameForm;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class CfgObjectRenameDialog extends CfgObjectRenameForm
      implements ActionListener, WindowListener
{
  public CfgObjectRenameDialog (Dialog mainDialog, String titleKey)
  {
    super (mainDialog, true);

    if (mainDialog != null)
      setLocationRelativeTo (mainDialog);

    localize (titleKey);

    _dictionary = null;
    _object = null;
    _checker  = null;

    _nameText.addActionListener (this);
    _okButton.addActionListener (this);
    _cancelButton.addActionListener (this);

    addWindowListener (this);
  }

  public boolean renameObject (CfgObjectChecker checker,
                               VPM1CfgDictionary dictionary,
                               VPM1CfgObject object)
  {
    _dictionary = dictionary;
    _object = object;
    _checker = checker;

    _nameText.setText (object.getName ());
    // OK starts disabled for an empty name; the only later update comes from an action event on
    // the name field.
    _okButton.setEnabled (_nameText.getText ().length () > 0);
    _descriptionText.setText (object.getDescription ());

    _editCommitted = false;
    // The result is read as soon as setVisible returns, so this relies on the call blocking until
    // a handler hides the dialog.
    setVisible (true);
    
    if (_editCommitted)
    {
      // apply the edited name and description to the object
      object.setName (_nameText.getText ());
      object.setDescription (_descriptionText.getText ());
      return true;
    }
    else
      return false;
  }

  public void actionPerformed (ActionEvent e)
  {
    Object source;

    source = e.getSource ();

    if (source == _nameText)
      _okButton.setEnabled (_nameText.getText ().length () > 0);
    else if (source == _okButton)
    {
      // If the checker rejects the name, the dialog stays open with the text as entered, so the
      // user can retry or cancel.
      if (_checker.checkObjectName (_dictionary, _object, _nameText.getText ()))
      {
        _editCommitted = true;
        // References are dropped on commit so the reused dialog keeps nothing from this call; the
        // next renameObject sets them again.
        _checker = null;
        _dictionary = null;
        _object = null;
        setVisible (false);
      }
    }
    else if (source == _cancelButton)
    {
      _editCommitted = false;
      setVisible (false);
    }
  }

  public void windowActivated (WindowEvent e)
  {
  }

  public void windowClosed (WindowEvent e)
  {
  }
  public void windowClosing (WindowEvent e)
  {
    // Closing through the window frame counts as cancel.
    _editCommitted = false;
  }
  public void windowDeactivated (WindowEvent e)
  {
  }
  public void windowDeiconified (WindowEvent e)
  {
  }
  public void windowIconified (WindowEvent e)
  {
  }
  public void windowOpened (WindowEvent e)
  {
  }

  private void localize (String titleKey)
  {
    RuleMgrLang lang;

    lang = RuleMgrLang.getInstance ();

    setTitle (lang._getWidgetsString (titleKey));

    _nameLabel.setText (lang._getWidgetsString ("l_renameName"));
    _descriptionLabel.setText (lang._getWidgetsString ("l_renameDesc"));

    _okButton.setText (lang._getWidgetsString ("b_renameOK"));
    _cancelButton.setText (lang._getWidgetsString ("b_renameCancel"));
  }

  protected boolean _editCommitted;

  protected VPM1CfgDictionary _dictionary;
  protected VPM1CfgObject _object;
  protected CfgObjectChecker _checker;
}
