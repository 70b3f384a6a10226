package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.view.form.CfgMessageForm;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Dialog box to display a message.
 * <br><b>Role</b>:
 * Shows the refusals and errors of the Rule Manager's operations
 * until the user acknowledges them.
 *
 * @see CfgMessageForm
 */
public class CfgMessageDialog extends CfgMessageForm implements ActionListener {

  /**
   * Creates a modal message dialog box.
   */
  public CfgMessageDialog(Frame parent) {
    super(parent, true);

    RuleMgrLang lang = RuleMgrLang.getInstance();
    setTitle(lang._getWidgetsString("t_message"));
    _iconLabel.setIcon(new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/S_Warning.gif")));
    _okButton.setText(lang._getWidgetsString("b_messageOK"));
    ((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    _okButton.addActionListener(this);
  }

  /**
   * Displays the message until the user acknowledges it.
   */
  public void display(String msg) {
    _messageLabel.setText(msg);
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
