/*
 * Builds the dialog that shows and edits one object's properties, as four stacked rows in the
 * content pane. The rows are a name and description header, a "Rule" panel with a four-line text
 * area and a Clear/Paste/Check strip beside a read-only status field, a composition area, and an
 * OK/Cancel strip. The composition area puts a single-selection keyword list beside a "Parameters"
 * panel, which holds two filtered tables side by side, each with its own filter field and Filter
 * button. Everything is created and nested inside initComponents, and pack then sizes the window.
 * No listeners are attached here, so the protected fields are how other code fills and reacts to
 * the components.
 */
package com.lanvebex.vpm1.rulemgr.view.form;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectFilteredListModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

/**
 * The Rule Manager object edition form
 * <p>
 * This form is used by the various views of the Rule Manager to display the
 * properties of the object currently being edited.
 */
public class CfgObjectEditForm extends JDialog
{

	/**
	 * Constructs an edit object form.
	 * @param   parent The parent component.
	 * @param   modal  A flag to indicate whether the form is modal or not.
	 */ 
    public CfgObjectEditForm(Dialog parent, boolean modal)
    {
        // JDialog must be constructed before initComponents so that the content pane exists to
        // receive the nested panels.
        super(parent, modal);
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        _idPane = new JPanel();
        _nameLabel = new JLabel();
        _nameText = new JTextField();
        _descriptionLabel = new JLabel();
        _descriptionText = new JTextField();
        _expressionPane = new JPanel();
        _ruleScrollPane = new JScrollPane();
        _ruleText = new JTextArea();
        _buttonPane1 = new JPanel();
        _statusText = new JTextField();
        _checkButton = new OButton();
        _clearButton = new OButton();
        _pasteButton = new OButton();
        _compositionPane = new JPanel();
        _keywordPane = new JPanel();
        _keywordScrollPane = new JScrollPane();
        _keywordList = new JList<>();
        _parameterPane = new JPanel();
        _categoryPane = new JPanel();
        _categoryScrollPane = new JScrollPane();
        _categoryList = new javax.swing.JTable();
        _buttonPane2 = new JPanel();
        _categoryLabel = new JLabel();
        _categoryFilterText = new JTextField();
        _categoryFilterButton = new OButton();
        _optionPane = new JPanel();
        _optionScrollPane = new JScrollPane();
        _optionList = new javax.swing.JTable();
        _buttonPane3 = new JPanel();
        _optionLabel = new JLabel();
        _optionFilterText = new JTextField();
        _optionFilterButton = new OButton();
        _buttonPane = new JPanel();
        _okButton = new OButton();
        _cancelButton = new OButton();

        GridBagConstraints gridBagConstraints1;        
        // The content pane stacks four rows at gridy 0 to 3: the id panel, the Rule panel, the
        // composition panel and the buttons. Each row fills horizontally with weightx 1.0, so all
        // four stretch to the dialog's width.
        getContentPane().setLayout(new GridBagLayout());
        
		_idPane.setLayout(new GridBagLayout());

        _nameLabel.setText("Name:");

        // The name label and name field use relative placement, so the label lands at column 0 and
        // the field immediately after it at column 1. Weights of 0.1 and 0.9 give the field most
        // of the extra width: with 100 px to spare, the label column gets 10 and the field column
        // 90.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.1;
        
        _idPane.add(_nameLabel, gridBagConstraints1);
        
        
        // The name field is read-only, while the description field below stays editable.
        _nameText.setEditable(false);
                
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.9;
        _idPane.add(_nameText, gridBagConstraints1);
        
        _descriptionLabel.setText("Description:");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.1;
        _idPane.add(_descriptionLabel, gridBagConstraints1);

        // The description field is placed explicitly at (1,1) so that it lines up under the name
        // field, which relative placement put at column 1.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.9;
        _idPane.add(_descriptionText, gridBagConstraints1);

		// The id panel keeps the default weighty of 0, so it stays at its preferred height when
		// the dialog grows. Only the Rule and composition rows take extra height.
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
		getContentPane().add(_idPane, gridBagConstraints1);
		
		
        
        _expressionPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Rule"));
        _expressionPane.setLayout(new GridBagLayout());
		
        _ruleScrollPane.setMaximumSize(new Dimension(512, 512));
	    // The 40 columns and 4 rows set the text area's preferred size, which decides how much
	    // room pack gives the rule text.
	    _ruleText.setColumns(40);
        _ruleText.setRows(4);
        _ruleText.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        _ruleScrollPane.setViewportView(_ruleText);
		
        // The rule scroll pane has weighty 0.8 and the button strip below it has none, so all
        // extra height inside the Rule panel goes to the text.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.8;
        
        _expressionPane.add(_ruleScrollPane, gridBagConstraints1);
       
		
		_buttonPane1.setLayout(new GridBagLayout());
        
        
        _statusText.setEditable(false);
        
        // The status field at column 3 is the only weighted cell in the strip, so it absorbs the
        // strip's spare width while the buttons keep their natural size. On screen the order is
        // Clear, Paste, Check, then status, even though the components are added in a different
        // order.
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 6);
		
        _buttonPane1.add(_statusText, gridBagConstraints1);
		
		
		_checkButton.setText("Check");
        
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        _buttonPane1.add(_checkButton, gridBagConstraints1);

		_clearButton.setText("Clear");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        // The left inset of 6 on Clear matches the right inset of 6 on the status field, giving
        // equal margins at both ends of the strip.
        gridBagConstraints1.insets = new Insets(3, 6, 3, 4);
        _buttonPane1.add(_clearButton, gridBagConstraints1);

		_pasteButton.setText("Paste");
                
        gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        _buttonPane1.add(_pasteButton, gridBagConstraints1);
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        
		_expressionPane.add(_buttonPane1, gridBagConstraints1);
		
        // The Rule panel and the composition panel both have weighty 0.4, so extra height is split
        // evenly: 200 px to spare gives 100 to each.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.4;
        getContentPane().add(_expressionPane, gridBagConstraints1);


        _compositionPane.setLayout(new GridBagLayout());
		
		
        _keywordPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Keywords"));
        _keywordPane.setLayout(new BorderLayout());

		
        _keywordScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // With a prototype cell value, the list sizes every cell from the ".not." string instead
        // of measuring each entry, so the keyword column's width does not depend on the model's
        // contents.
        _keywordList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _keywordList.setPrototypeCellValue(".not.");
        
        _keywordScrollPane.setViewportView(_keywordList);
		
        _keywordPane.add(_keywordScrollPane, BorderLayout.CENTER);

        // The keyword panel's weightx of 0.2 and the parameter panel's 0.8 mean that 100 px of
        // extra width gives 20 to the keywords and 80 to the parameters.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.2;
        gridBagConstraints1.weighty = 1.0;
        _compositionPane.add(_keywordPane, gridBagConstraints1);
        
        _parameterPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Parameters"));
        _parameterPane.setLayout(new GridBagLayout());
		
		
        _categoryPane.setLayout(new GridBagLayout());
		
		
        _categoryScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Each table gets its own model instance, built here from "table_category" and for the
        // option table from "table_option". AUTO_RESIZE_ALL_COLUMNS scales every column so the
        // table fits the viewport's width.
        _categoryList.setModel(new CfgObjectFilteredListModel("table_category"));
        _categoryList.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        
		_categoryScrollPane.setViewportView(_categoryList);

        // The scroll pane has weight 0.9 on both axes and the filter row below has none, so the
        // table takes all spare space in the category pane. The bottom inset of 3 separates it
        // from the filter row.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.weighty = 0.9;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 0);
		
        _categoryPane.add(_categoryScrollPane, gridBagConstraints1);
        
        
		_buttonPane2.setLayout(new GridBagLayout());

        _categoryLabel.setText("Category:");
                
		// Only the label has an explicit position (0,0); the text field and the Filter button
		// follow it by relative placement. The field's 0.8 and the button's 0.1 share the spare
		// width 8 to 1, so 90 px extra gives 80 to the field and 10 to the button. The filter
		// field starts with the text "*".
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        
        _buttonPane2.add(_categoryLabel, gridBagConstraints1);
		
        _categoryFilterText.setText("*");
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.8;
		
        _buttonPane2.add(_categoryFilterText, gridBagConstraints1);
		        
        _categoryFilterButton.setText("Filter");
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
		
        _buttonPane2.add(_categoryFilterButton, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        
		_categoryPane.add(_buttonPane2, gridBagConstraints1);
		
        // The category and option panes each have weightx 0.5, so they split the Parameters width
        // evenly. Their insets of 3 on the facing sides leave a 6 px gap between them.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 3);
        _parameterPane.add(_categoryPane, gridBagConstraints1);
        
        _optionPane.setLayout(new GridBagLayout());
		
		
        _optionScrollPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // The option side repeats the category layout step for step: a table in a bevelled scroll
        // pane over a label, filter field and Filter button row, but with its own model and its
        // own filter components.
        _optionList.setModel(new CfgObjectFilteredListModel("table_option"));
        _optionList.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        
		_optionScrollPane.setViewportView(_optionList);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.weighty = 0.9;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 0);
		
        _optionPane.add(_optionScrollPane, gridBagConstraints1);
        
        
		_buttonPane3.setLayout(new GridBagLayout());

        _optionLabel.setText("Category:");
                
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
        
        _buttonPane3.add(_optionLabel, gridBagConstraints1);
		
        _optionFilterText.setText("*");
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.8;
		
        _buttonPane3.add(_optionFilterText, gridBagConstraints1);
		        
        _optionFilterButton.setText("Filter");
        
		gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
		
        _buttonPane3.add(_optionFilterButton, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        
		_optionPane.add(_buttonPane3, gridBagConstraints1);
		
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
		
        _parameterPane.add(_optionPane, gridBagConstraints1);
		
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.8;
        gridBagConstraints1.weighty = 1.0;
        _compositionPane.add(_parameterPane, gridBagConstraints1);
    
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.4;
        getContentPane().add(_compositionPane, gridBagConstraints1);
        
        _buttonPane.setLayout(new GridBagLayout());
		
        _okButton.setText("OK");
        
        // OK and Cancel are placed relatively, OK first. OK is the only weighted cell, so its cell
        // takes all the spare width; with anchor EAST, OK sits at the right edge of that cell and
        // Cancel follows, which keeps the pair against the right side.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(3, 0, 3, 3);
		
        _buttonPane.add(_okButton, gridBagConstraints1);

        _cancelButton.setText("Cancel");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
		
        _buttonPane.add(_cancelButton, gridBagConstraints1);
		
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
		
		getContentPane().add(_buttonPane, gridBagConstraints1);

        // pack has to come after all the nesting so that the preferred sizes of the text area,
        // tables and strips are all counted in the initial window size.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify
    protected javax.swing.JPanel _buttonPane;
    /**
     * The fields are protected and no listeners are attached in this class, so the buttons, filter
     * fields, lists and tables have no behaviour until other code wires them.
     */
    protected javax.swing.JPanel _buttonPane1;
    protected javax.swing.JPanel _buttonPane2;
    protected javax.swing.JPanel _buttonPane3;
    protected OButton  _cancelButton;
    protected OButton  _categoryFilterButton;
    protected javax.swing.JTextField _categoryFilterText;
    protected javax.swing.JLabel     _categoryLabel;
    protected javax.swing.JTable     _categoryList;
    protected javax.swing.JPanel     _categoryPane;
    protected javax.swing.JScrollPane _categoryScrollPane;
    protected OButton  _checkButton;
    protected OButton  _clearButton;
    protected javax.swing.JPanel     _compositionPane;
    protected javax.swing.JLabel     _descriptionLabel;
    protected javax.swing.JTextField _descriptionText;
    protected javax.swing.JPanel     _expressionPane;
    protected javax.swing.JPanel     _idPane;
    protected javax.swing.JList      _keywordList;
    protected javax.swing.JPanel     _keywordPane;
    protected javax.swing.JScrollPane _keywordScrollPane;
    protected javax.swing.JLabel     _nameLabel;
    protected javax.swing.JTextField _nameText;
    protected OButton  _okButton;
    protected OButton  _optionFilterButton;
    protected javax.swing.JTextField _optionFilterText;
    protected javax.swing.JLabel     _optionLabel;
    protected javax.swing.JTable     _optionList;
    protected javax.swing.JPanel     _optionPane;
    protected javax.swing.JScrollPane _optionScrollPane;
    protected javax.swing.JPanel     _parameterPane;
    protected OButton  _pasteButton;
    protected javax.swing.JScrollPane _ruleScrollPane;
    protected javax.swing.JTextArea  _ruleText;
    protected javax.swing.JTextField _statusText;
	// End of variables declaration
}
