/*
 * Swing action that reads the tree graph's current selection, first fills part info from the
 * father of model, document and feature leaves when the driver is a report driver, then passes the
 * selection and the stored event names to the driver and repaints the view.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.portalapplications.reporting.ReportAppDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VPM1TreeViewClosure6 extends AbstractAction
{
  private final ApplicationDriver driver;
  private final String[] events;
  private final VPM1TreeView view;

  VPM1TreeViewClosure6(VPM1TreeView view, ApplicationDriver driver, String[] events) {
    this.view = view;
    this.driver = driver;
    this.events = events;
  }

  public void actionPerformed(ActionEvent event)
  {
    PELeaf[] selection = this.view.treeGraph.getSelectionAsPELeaf();
    // Report drivers need part info copied from the father of model, document and feature leaves
    if ((this.driver instanceof ReportAppDriver) && (selection != null))
    {
      for (int i = 0; i < selection.length; i++) {
        PELeaf leaf = selection[i];
        // Type names match exactly on CATIA_MODEL but only by prefix for the others, so a type
        // named DOCUMENT or FEATURE_X also qualifies.
        if ((leaf.getType().getName().equals("CATIA_MODEL")) || (leaf.getType().getName().startsWith("DOC")) || (leaf.getType().getName().startsWith("FEAT")))
        {
          vpmTreeServices.FillPartInfoFromFather(leaf.getFather(), leaf);
        }
      }
    }
    // Runs for every driver and even when the selection is null; only the filling loop above is
    // skipped.
    this.driver.actionSelected(0, this.events, selection);
    this.view.repaint();
  }
}
