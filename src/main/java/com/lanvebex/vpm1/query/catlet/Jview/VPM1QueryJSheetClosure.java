package com.lanvebex.vpm1.query.catlet.Jview;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The table of a result sheet: its cells show the server's values and are not edited.
 */
final class VPM1QueryJSheetClosure extends JTable {

   VPM1QueryJSheetClosure(final VPM1QueryJSheet iSheet, final DefaultTableModel iModel) {
      super(iModel);
   }

   public boolean isCellEditable(final int row, final int column) {
      return false;
   }
}
