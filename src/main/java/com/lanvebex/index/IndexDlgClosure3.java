package com.lanvebex.index;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

// Bouton 1 enfoncé, le popup suit la cellule pointée
final class IndexDlgClosure3 extends MouseMotionAdapter {

  private final IndexDlg _owner;

  IndexDlgClosure3(IndexDlg owner) {
    _owner = owner;
  }

  public void mouseDragged(MouseEvent e) {
    if( _owner.button1IsPressed ) {
      _owner.maybeShowPopup(e);
    }
  }
}
