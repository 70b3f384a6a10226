/*
 * Tracks whether mouse button 1 is held on the owner's table and asks the owner for a popup on
 * each press, so the drag listener can make the popup follow the pointer.
 */
package com.lanvebex.index;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Le bouton 1 ouvre le popup de la cellule pointée
final class IndexDlgClosure2 extends MouseAdapter {

  private final IndexDlg _owner;

  IndexDlgClosure2(IndexDlg owner) {
    _owner = owner;
  }

  public void mousePressed(MouseEvent e) {
    if( e.getButton() == MouseEvent.BUTTON1 ) {
      _owner.button1IsPressed = true;
      _owner.maybeShowPopup(e);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if( e.getButton() == MouseEvent.BUTTON1 ) {
      _owner.button1IsPressed = false;
    }
  }
}
