package com.lanvebex.index;

import javax.swing.JTable;
import javax.swing.table.TableModel;

// La table de mappage d'un environnement : les cellules ne changent que par le popup
final class IndexDlgClosure extends JTable {

  IndexDlgClosure(IndexDlg owner, TableModel model) {
    super(model);
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
