/*
 * Swing action that passes the sheet's current selection to the application driver, together with
 * the event names given at construction, then repaints the sheet.
 */
package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


final class VPM1QueryJSheetClosure3 extends AbstractAction {
   private final VPM1QueryJSheet sheet;
   
   private final ApplicationDriver driver;
   
   private final String[] events;

   VPM1QueryJSheetClosure3(final VPM1QueryJSheet iSheet, final ApplicationDriver iDriver, final String[] iEvents) {
      this.sheet = iSheet;
      this.driver = iDriver;
      this.events = iEvents;
   }

   public void actionPerformed(final ActionEvent e) {
      this.driver.actionSelected(0, this.events, this.sheet.getSelectionAsPELeaf());
      // Repaints after the driver call so the sheet shows any change that call made.
      this.sheet.repaint();
   }
}
