package com.lanvebex.vpm1.rulemgr.view.form;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The Rule Manager message form
 * <p>
 * It is used by the various views of the Rule Manager to display an warning message
 * to the end user
 */
public class CfgMessageForm extends JDialog
{
	/**
	 * Constructs a message form.
	 * @param   parent The parent component
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgMessageForm(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    /**
     * Row 0 stays empty. The icon and message share row 1, and the single button sits alone on row
     * 2.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Until a caller sets an icon or text, this label has zero preferred size, so the message
        // starts at the left margin.
        _iconLabel = new javax.swing.JLabel();
        _messageLabel = new javax.swing.JLabel();
        _okButton = new OButton();

        GridBagConstraints gridBagConstraints1;

        getContentPane().setLayout(new GridBagLayout());
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;

        getContentPane().add(_iconLabel, gridBagConstraints1);
        
        _messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        _messageLabel.setText("Message");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // A width of 0 is GridBagConstraints.REMAINDER. The message takes the rest of row 1, so
        // the button has to go on the next row.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(3, 6, 3, 0); ;
        getContentPane().add(_messageLabel, gridBagConstraints1);
        
        _okButton.setText("Cancel");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        // This is the only horizontal weight in the dialog, so column 2 gets all spare width and
        // the EAST anchor keeps the button at the right edge.
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		
        getContentPane().add(_okButton, gridBagConstraints1);
        
        // pack() sizes the dialog from the preferred sizes of what was added, so it must stay
        // after the last add().
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify
    protected javax.swing.JLabel     _iconLabel;
    protected OButton  _okButton;
    protected javax.swing.JLabel     _messageLabel;
    // End of variables declaration
}
