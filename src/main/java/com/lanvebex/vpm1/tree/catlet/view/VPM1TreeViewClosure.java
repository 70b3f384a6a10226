/*
 * Shifts the tree graph by half of each change in the view's size, so widening from 800 to 1000
 * pixels moves it by 100, then records the new size.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class VPM1TreeViewClosure extends ComponentAdapter
{
   private final VPM1TreeView view;

   VPM1TreeViewClosure(final VPM1TreeView view) {
        this.view = view;   
   }
      
   public void componentResized(final ComponentEvent e) {
      Dimension d = this.view.getSize();
      // No shift while either saved dimension is zero or less, as before the first resize.
      if ((this.view.dmnSavedSize.getWidth() > 0) && (this.view.dmnSavedSize.getHeight() > 0)) {
         this.view.treeGraph.MoveBy((d.getWidth() - this.view.dmnSavedSize.getWidth())/2, (d.getHeight() - this.view.dmnSavedSize.getHeight())/2);
      }
      this.view.dmnSavedSize = d;
   }

}
