/*
 * Builds a confirmation dialog for deleting an object, with three rows: an object label followed
 * by the text "will be deleted.", a warning that the operation cannot be undone, and OK and Cancel
 * buttons. The constructor passes the parent and the modality flag to JDialog, then lays out the
 * content pane once. No listeners are attached in this class, so other code reaches the labels and
 * buttons through the protected fields.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The Rule Manager object deletion form
 * <p>
 * This form is used by the various views of the Rule Manager to ask for user
 * confirmation when deleting an object
 */
public class CfgObjectDeleteForm extends JDialog
{

	/**
	 * Constructs a delete objects form.
	 * @param   parent The parent component
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgObjectDeleteForm(Dialog parent, boolean modal)
    {
        // JDialog must be constructed first so that its content pane exists before initComponents
        // adds to it. When modal is true, setVisible(true) blocks the caller until the dialog is
        // hidden.
        super(parent, modal);
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        _confirmationLabel = new javax.swing.JLabel();
        _objectLabel = new javax.swing.JLabel();
        _warningLabel = new javax.swing.JLabel();
        _cancelButton = new OButton();
        _okButton = new OButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());

        // Row 0 is built in reverse order. This text sits at column 1 and is left-aligned, while
        // the object label sits at column 0 and is right-aligned, so on screen they read as
        // "object will be deleted.".
        _confirmationLabel.setText("will be deleted.");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 3);
        
        getContentPane().add(_confirmationLabel, gridBagConstraints1);

        _objectLabel.setText("object");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(6, 6, 3, 3);
        
        getContentPane().add(_objectLabel, gridBagConstraints1);
        
        _warningLabel.setText("Warning: this operation cannot be undone.");
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the warning spans from column 0 to
        // the end of row 1, above both buttons.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 6, 3, 0);
        
        getContentPane().add(_warningLabel, gridBagConstraints1);

		_cancelButton.setText("Cancel");
        
        gridBagConstraints1 = new GridBagConstraints();
        // Cancel is placed right of OK (column 2 against column 1). Only columns 1 and 2 carry
        // weightx, so the dialog's extra width is split between them and column 0 keeps its
        // natural width.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        
        getContentPane().add(_cancelButton, gridBagConstraints1);

        _okButton.setText("OK");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 3);
		
        getContentPane().add(_okButton, gridBagConstraints1);
		
        // pack runs after every add so that the dialog is sized to the preferred sizes of all
        // three rows.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify
    protected javax.swing.JLabel     _confirmationLabel;
    protected OButton  _cancelButton;
    protected javax.swing.JLabel     _objectLabel;
    protected OButton  _okButton;
    protected javax.swing.JLabel     _warningLabel;
    // End of variables declaration
}
