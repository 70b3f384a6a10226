/*
 * Lays out the shared edit form in one GridBagLayout: name and description rows, then two titled
 * list panes side by side, then OK and Cancel. Each pane holds a single-selection table over a
 * CfgObjectFilteredListModel, with a filter text that starts at "*" and a Filter button below it.
 * The form only builds and places its components. The fields are protected so that subclasses can
 * attach listeners and replace the fixed English labels and titles set here.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectFilteredListModel;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The Rule Manager basic object edition form
 * <p>
 * This form is used by the Rule Manager to display the name and description
 * of the object being edited, and to choose its categories among those of
 * the dictionary.
 */
public class CfgObjectEdit1Form extends JDialog
{

	/**
	 * Constructs a basic edit object form.
	 * @param   parent The parent component.
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgObjectEdit1Form(Dialog parent, boolean modal)
    {
        super(parent, modal);
        // Runs after super so that the dialog and its content pane already exist.
        initComponents();
    }

    private void initComponents()
    {
        _nameLabel = new javax.swing.JLabel();
        // Twenty columns sets the field's preferred width.
        _nameText = new JTextField(20);
        _descriptionLabel = new javax.swing.JLabel();
        _descriptionText = new JTextField(20);
        _categoryPane = new JPanel();
        // The filtered-list wrapper casts table models to CfgObjectFilteredListModel, so both
        // tables are built with one.
        _categoryList = new JTable(new CfgObjectFilteredListModel("table_category"));
        // Starts with the "*" pattern and eight columns wide.
        _categoryFilterText = new JTextField("*", 8);
        _categoryFilterButton = new OButton();
        _matrixCatPane = new JPanel();
        _matrixCatList = new JTable(new CfgObjectFilteredListModel("table_matrixCategory"));
        _matrixCatFilterText = new JTextField("*", 8);
        _matrixCatFilterButton = new OButton();
        _okButton = new OButton();
        _cancelButton = new OButton();

        GridBagConstraints gridBagConstraints1;
        getContentPane().setLayout(new GridBagLayout());

        _nameLabel.setText("Name:");

        gridBagConstraints1 = new GridBagConstraints();
        // Anchored east, so the label sits right-aligned against its field.
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(6, 6, 3, 3);
        // With default RELATIVE positions, the label and the name field fill row 0 from the left.
        getContentPane().add(_nameLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        // A gridwidth of 0 (REMAINDER) makes the field take the rest of the row and end it;
        // weightx 1 gives it the extra width.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 3, 3, 6);
        getContentPane().add(_nameText, gridBagConstraints1);

        _descriptionLabel.setText("Description:");

        gridBagConstraints1 = new GridBagConstraints();
        // From row 1 on, positions are given explicitly.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 6, 3, 3);
        getContentPane().add(_descriptionLabel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 6);
        getContentPane().add(_descriptionText, gridBagConstraints1);

        initListPane(_categoryPane, "Categories", _categoryList, _categoryFilterText, _categoryFilterButton);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        // Spans columns 0 and 1. Its weightx of 0.5 matches the other pane's, so the two share
        // extra width equally, and weighty 1 lets both take the extra height.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(3, 6, 3, 3);
        getContentPane().add(_categoryPane, gridBagConstraints1);

        initListPane(_matrixCatPane, "Matrix categories", _matrixCatList, _matrixCatFilterText, _matrixCatFilterButton);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        // REMAINDER lets the matrix pane run from column 2 to the end of the row.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 6);
        getContentPane().add(_matrixCatPane, gridBagConstraints1);

        _okButton.setText("OK");

        gridBagConstraints1 = new GridBagConstraints();
        // OK sits in column 2 and Cancel in column 3 of row 3, both anchored east, so they line up
        // under the right-hand pane.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 0, 6, 3);
        getContentPane().add(_okButton, gridBagConstraints1);

        _cancelButton.setText("Cancel");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 3, 6, 6);
        getContentPane().add(_cancelButton, gridBagConstraints1);

        // Sizes the dialog to the preferred sizes set so far.
        pack();
    }

    // a titled pane holding a list and its filter
    private void initListPane(JPanel pane, String title, JTable list, JTextField filterText, OButton filterButton)
    {
        GridBagConstraints gridBagConstraints1;

        // An etched border carries the pane's title.
        pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
        pane.setLayout(new GridBagLayout());

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        gridBagConstraints1 = new GridBagConstraints();
        // The scrolled list ends its row and has all the weight, so it takes the pane's extra
        // space while the filter row keeps its height.
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pane.add(new JScrollPane(list), gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // The filter text stretches across the row, and the button in column 1 keeps its own size.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(3, 0, 0, 3);
        pane.add(filterText, gridBagConstraints1);

        // Each pane's filter button is labelled "Filter".
        filterButton.setText("Filter");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(3, 0, 0, 0);
        pane.add(filterButton, gridBagConstraints1);
    }

    // Variables declaration - do not modify
    protected OButton  _cancelButton;
    protected OButton  _categoryFilterButton;
    protected javax.swing.JTextField _categoryFilterText;
    protected javax.swing.JTable     _categoryList;
    protected javax.swing.JPanel     _categoryPane;
    protected javax.swing.JLabel     _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected OButton  _matrixCatFilterButton;
    protected javax.swing.JTextField _matrixCatFilterText;
    protected javax.swing.JTable     _matrixCatList;
    protected javax.swing.JPanel     _matrixCatPane;
    protected javax.swing.JLabel     _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton  _okButton;
    // End of variables declaration
}
