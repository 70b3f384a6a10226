/*
 * A dialog for editing an object's name and description. A label and a 20-column text field sit on
 * each of the first two grid rows, with OK and Cancel buttons on a third row, and the dialog is
 * packed to its preferred size. The widgets are protected fields so that subclasses can read the
 * entered texts and attach behaviour to the buttons, since no listener is added here.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The Rule Manager object rename form
 * <p>
 * This form is used by the various views of the Rule Manager to edit the name
 * and the description of an object
 */
public class CfgObjectRenameForm extends JDialog
{

	/**
	 * Constructs a rename object form.
	 * @param   parent The parent component
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgObjectRenameForm(Dialog parent, boolean modal)
    {
        // JDialog is set up with its owner and modality first, because initComponents adds to this
        // dialog's content pane and packs it.
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {
        // All widgets are created before any layout work, so each constraint block below only has
        // to place one of them.
        _nameLabel = new JLabel();
        _nameText = new JTextField(20);
        _descriptionLabel = new JLabel();
        _descriptionText = new JTextField(20);
        _okButton = new OButton();
        _cancelButton = new OButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());

        _nameLabel.setText("Name:");

        // Relative gridx and gridy put the name label in the first free cell of row 0, and EAST
        // aligns it right against its field.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(6, 6, 3, 3);
        getContentPane().add(_nameLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the name field ends row 0. It
        // stretches over the columns that the buttons open further down, and weightx 1.0 gives it
        // all spare width.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 6);
        getContentPane().add(_nameText, gridBagConstraints1);

        _descriptionLabel.setText("Description:");

        gridBagConstraints1 = new GridBagConstraints();
        // The description row is placed with explicit cells, because a relative placement would
        // continue row 0, which the name field has already closed.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 6, 3, 3);
        getContentPane().add(_descriptionLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // REMAINDER again, so the description field spans from column 1 to the last column, just
        // as the name field does.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 6);
        getContentPane().add(_descriptionText, gridBagConstraints1);

        _okButton.setText("OK");

        gridBagConstraints1 = new GridBagConstraints();
        // OK goes in column 2 and Cancel in column 3 of row 2. Columns 0 and 1 of that row stay
        // empty, so the buttons sit at the right, under the stretched fields.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 3);
        getContentPane().add(_okButton, gridBagConstraints1);

        _cancelButton.setText("Cancel");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 6);
        getContentPane().add(_cancelButton, gridBagConstraints1);

        // pack sizes the dialog to its children's preferred sizes, so the 20-column fields set its
        // width.
        pack();
    }

    // Variables declaration - do not modify
    protected OButton  _cancelButton;
    /**
     * Protected so that subclasses reach the texts and buttons. These fields are null until
     * initComponents runs from the constructor.
     */
    protected javax.swing.JLabel     _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected javax.swing.JLabel     _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton  _okButton;
    // End of variables declaration
}
