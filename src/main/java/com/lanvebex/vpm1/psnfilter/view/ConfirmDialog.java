/*
 * Modal yes/no dialog that blocks its owner while shown. askForConfirmation resets the answer,
 * shows the dialog and returns what the button handler stored; the "don't warn again" box is read
 * separately afterwards through getOptionValue.
 */
package com.lanvebex.vpm1.psnfilter.view;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether the modified filter settings may be discarded, with a box not to ask again.
 */
public class ConfirmDialog extends JDialog implements ActionListener {

  protected JCheckBox _dontWarnBox;
  protected JButton _yesButton;
  protected JButton _noButton;
  protected boolean _answer;

  public ConfirmDialog(Dialog owner) {
    super(owner, true);
    FilterDialogLang lang = FilterDialogLang.getInstance();
    setTitle(lang.getWidgetStr("t_confirm"));

    JLabel question = new JLabel(lang.getMessageStr("m_confirmCancel"));
    question.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    _dontWarnBox = new JCheckBox(lang.getWidgetStr("b_dontWarn"));
    _yesButton = new JButton(lang.getWidgetStr("b_yes"));
    _noButton = new JButton(lang.getWidgetStr("b_no"));
    _yesButton.addActionListener(this);
    _noButton.addActionListener(this);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(_dontWarnBox);
    buttons.add(_yesButton);
    buttons.add(_noButton);
    getContentPane().add(question, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Sized to its contents before being centred on the owner.
    pack();
    setLocationRelativeTo(owner);
  }

  // true if the user agrees (the dialog is modal)
  public boolean askForConfirmation() {
    _answer = false;
    // Blocks until actionPerformed disposes the dialog; closing the window instead returns with
    // the answer still false.
    setVisible(true);
    return _answer;
  }

  // the "don't warn again" state
  public boolean getOptionValue() {
    // The box keeps its state after dispose, so it can be read once the modal call has returned.
    return _dontWarnBox.isSelected();
  }

  public void actionPerformed(ActionEvent e) {
    // Only the yes button gives true; either button disposes the dialog and so releases the
    // blocked call.
    _answer = e.getSource() == _yesButton;
    dispose();
  }
}
