/*
 * Swing action that, when fired, hands its stored event names and the tree graph's current
 * selection, as a PELeaf, to the application driver, then repaints the view.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;


final class VPM1TreeViewClosure5 extends AbstractAction {
   private final VPM1TreeView view;
   
   private final ApplicationDriver driver;
   
   private final String[] events;

   VPM1TreeViewClosure5(final VPM1TreeView iView, final ApplicationDriver iDriver, final String[] iEvents) {
      this.view = iView;
      this.driver = iDriver;
      this.events = iEvents;
   }

   public void actionPerformed(final ActionEvent e) {
      this.driver.actionSelected(0, this.events, this.view.treeGraph.getSelectionAsPELeaf());
      // Repainting after the driver call lets the view show any state that call changed.
      this.view.repaint();
   }
}
