/*
 * Turns the closing of the message manager's window into the same "GiveUp" action its controls
 * send, by calling the manager's actionPerformed with a built event.
 */
package com.lanvebex.vpm1.gui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VPMMessageManagerClosure extends WindowAdapter
{
  private final VPMMessageManager _manager;

  VPMMessageManagerClosure(VPMMessageManager manager) {
    _manager = manager;
  }

  public void windowClosing(WindowEvent e)
  {
    _manager.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "GiveUp"));
  }
}
