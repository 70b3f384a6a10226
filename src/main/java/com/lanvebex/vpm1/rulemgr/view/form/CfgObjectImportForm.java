/*
 * Builds a dialog that lists objects in a multi-row-selectable table under a "Select objects to be
 * imported:" label. A row of buttons below holds Select All and Unselect All on the left and OK
 * and Cancel on the right. The constructor passes the parent and modality to JDialog and lays
 * everything out once. No listeners are attached here, so other code drives the table and buttons
 * through the protected fields.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** 
 * The Rule Manager object import form
 * <p>
 * This form is used by the various views of the Rule Manager to display a list
 * of objects and allow the user to select the ones he wants to import.
 */
public class CfgObjectImportForm extends JDialog
{

	/**
	 * Constructs an import objects form.
	 * @param   parent The parent component
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgObjectImportForm(Dialog parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        _importLabel = new javax.swing.JLabel();
        _objectSPane = new javax.swing.JScrollPane();
        _objectList = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        _selectButton = new OButton();
        _unselectButton = new OButton();
        jPanel2 = new javax.swing.JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());
        
        _importLabel.setText("Select objects to be imported:");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label spans the whole first row
        // and ends it.
        gridBagConstraints1.gridwidth = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(6, 6, 6, 6);
        
        getContentPane().add(_importLabel, gridBagConstraints1);
        
        // This preferred size of 375 by 100 sets the table area's share of the size that pack
        // computes. The weights of 1.0 on both axes make the scroll pane take all spare space, so
        // the button row keeps its height.
        _objectSPane.setPreferredSize(new java.awt.Dimension(375, 100));

        // The table starts with four rows of four null cells under generic headers; any model set
        // on it later replaces these.
        _objectList.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Multiple interval selection lets the user select rows that are not adjacent at the same
        // time.
        _objectList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _objectSPane.setViewportView(_objectList);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 0;        
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        
        getContentPane().add(_objectSPane, gridBagConstraints1);
        
        jPanel1.setPreferredSize(new java.awt.Dimension(150, 25));
        jPanel1.setLayout(new GridBagLayout());
        
        _selectButton.setText("Select All");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 3);
        jPanel1.add(_selectButton, gridBagConstraints1);

        _unselectButton.setText("Unselect All");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // Unselect All is the only weighted cell in its panel, and both buttons are anchored WEST,
        // so they sit together on the left with the spare width to the right.
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 0);
        jPanel1.add(_unselectButton, gridBagConstraints1);

		// Both button panels are placed relatively. Because the scroll pane ended its row with
		// REMAINDER, they share the next row, and their equal weightx of 0.5 splits the spare
		// width evenly between them.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.5;
		
        getContentPane().add(jPanel1, gridBagConstraints1);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel2.setLayout(new GridBagLayout());

        _okButton.setText("OK");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        // OK is weighted and anchored EAST while Cancel is not weighted, so the pair sits against
        // the right side of its panel.
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(6, 6, 3, 3);
        jPanel2.add(_okButton, gridBagConstraints1);

        _cancelButton.setText("Cancel");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 6);
        jPanel2.add(_cancelButton, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.5;
        
        getContentPane().add(jPanel2, gridBagConstraints1);

        // pack runs last so that the preferred sizes of the label, the scroll pane and both panels
        // are included.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify
    protected OButton  _cancelButton;
    protected javax.swing.JLabel     _importLabel;
    protected javax.swing.JTable     _objectList;
    protected javax.swing.JScrollPane _objectSPane;
    protected OButton  _okButton;
    protected javax.swing.JPanel     jPanel1;
    protected javax.swing.JPanel     jPanel2;
    protected OButton  _selectButton;
    protected OButton  _unselectButton;
    // End of variables declaration
}
