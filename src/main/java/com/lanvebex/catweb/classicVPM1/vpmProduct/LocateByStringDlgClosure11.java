/*
 * Turns closing the locate dialog's window into the "LocateByStringCancel" action handled by the
 * dialog itself, so closing the window acts like cancel.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class LocateByStringDlgClosure11 extends WindowAdapter
{
  private final LocateByStringDlg _locatedByStringDialog;
 
  LocateByStringDlgClosure11(LocateByStringDlg locatedByStringDialog) {
    _locatedByStringDialog = locatedByStringDialog;
  }
  
  public void windowClosing(WindowEvent e)
  {
    _locatedByStringDialog.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "LocateByStringCancel"));
  }  
}
