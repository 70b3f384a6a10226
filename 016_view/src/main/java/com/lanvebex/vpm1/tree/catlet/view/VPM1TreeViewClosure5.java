package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VPM1TreeViewClosure5 extends AbstractAction
{
   VPM1TreeViewClosure5(VPM1TreeView view, ApplicationDriver driver, String[] events)
   {
      this.view = view;  
      this.driver = driver;
      this.events = events;
   }

   public void actionPerformed(ActionEvent ae)
   {
      driver.actionSelected(0, events, view.treeGraph.getSelectionAsPELeaf());
      view.repaint();
   }

   private final VPM1TreeView view;
   private final ApplicationDriver driver;
   private final String[] events;
}
