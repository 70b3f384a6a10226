/*
 * Builds a three-tab query editor, but does not subclass any Swing type, so callers must add
 * query3Pane to a container to show it. The Simple tab holds an operator combo and a value field,
 * and the Intermediate tab holds an empty scrolling panel. The Advanced tab holds file and
 * attribute selectors, edit and remove buttons, and a single-selection list of resulting query
 * lines. The constructor creates and lays out every widget in one pass, so all fields are non-null
 * once it returns. Apart from the AND/OR entries of fileAddOperCombo, no listeners or data are
 * attached here; the protected fields let same-package or subclass code reach each widget.
 */
package com.lanvebex.vpm1.tree.selectobject.form;

import com.lanvebex.vpm1.tree.selectobject.OvalButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

public class Query3PaneForm{

	/**
	 * Root of the form: every other field sits somewhere inside one of its three tabs.
	 */
	protected JTabbedPane query3Pane; 
	protected JPanel simplePane;
	protected JPanel jPanel1;
	protected JComboBox simpleOperCombo;
	protected JTextField simpleValueText;
	protected JPanel intermediatePane;
	protected JScrollPane jScrollPane1;
	/**
	 * Empty GridBag panel viewed through jScrollPane1, so anything added to it scrolls inside the
	 * tab instead of stretching it.
	 */
	protected JPanel interPaneContents;
	protected JPanel advancedPane;
	protected JPanel fileQueryPanel;
	protected OvalButton fileAddButton;
	protected JComboBox fileAddOperCombo;
	protected JPanel attrQueryPanel;
	protected JPanel jPanel5;
	protected JComboBox attrNameCombo;
	protected JComboBox attrOperCombo;
	protected JPanel attrValuesPanel;
	protected JTextField attrValue1Text;
	protected JTextField attrValue2Text;
	protected JComboBox attrValue1Combo;
	protected JComboBox attrValue2Combo;
	protected JPanel jPanel3;
	protected OvalButton attrAddButton;
	protected OvalButton attrUpdateButton;
	protected OvalButton attrAndButton;
	protected OvalButton attrOrButton;
	protected JPanel jPanel4;
	protected OvalButton removeSelectedButton;
	protected OvalButton removeAllButton;
	protected JScrollPane jScrollPane4;
	protected JList advQueryList;

	public Query3PaneForm(){
		initComponents();
	}

	/**
	 * All widgets are created before any layout work, so each add call below refers to an object
	 * that already exists.
	 */
	private void initComponents(){

		query3Pane = new JTabbedPane();
		simplePane = new JPanel();
		jPanel1 = new JPanel();
		simpleOperCombo = new JComboBox();
		simpleValueText = new JTextField();
		intermediatePane = new JPanel();
		jScrollPane1 = new JScrollPane();
		interPaneContents = new JPanel();
		advancedPane = new JPanel();
		fileQueryPanel = new JPanel();
		fileAddButton = new OvalButton();
		fileAddOperCombo = new JComboBox();
		attrQueryPanel = new JPanel();
		jPanel5 = new JPanel();
		attrNameCombo = new JComboBox();
		attrOperCombo = new JComboBox();
		attrValuesPanel = new JPanel();
		attrValue1Text = new JTextField();
		attrValue2Text = new JTextField();
		attrValue1Combo = new JComboBox();
		attrValue2Combo = new JComboBox();
		jPanel3 = new JPanel();
		attrAddButton = new OvalButton();
		attrUpdateButton = new OvalButton();
		attrAndButton = new OvalButton();
		attrOrButton = new OvalButton();
		jPanel4 = new JPanel();
		removeSelectedButton = new OvalButton();
		removeAllButton = new OvalButton();
		jScrollPane4 = new JScrollPane();
		advQueryList = new JList();


		simplePane.setLayout(new GridBagLayout());

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jPanel1.setLayout(new GridBagLayout());

		// Row 0 of jPanel1 holds nothing, so GridBagLayout gives it no height; weighty 1 hands all
		// spare height to this row, and the NORTH anchor keeps the combo and field at its top.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(20, 20, 10, 5);
		jPanel1.add(simpleOperCombo, gridBagConstraints1);

		// Column 0 has no weight, so all spare width goes to the field's span; for example, a
		// panel 300 px wider than preferred widens only the value field, by 300 px.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 10;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.NORTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(20, 5, 5, 20);
		jPanel1.add(simpleValueText, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.anchor = GridBagConstraints.NORTH;
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.weighty = 1.0;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		// Fill BOTH with both weights 1 lets the bevelled panel cover the whole Simple tab except
		// the 5 px insets.
		simplePane.add(jPanel1, gridBagConstraints3);

		// Tabs are added in the order Simple, Intermediate, Advanced, which gives them indexes 0,
		// 1 and 2.
		query3Pane.addTab("Simple", simplePane);

		intermediatePane.setLayout(new GridBagLayout());

		// The bevel is on the scroll pane, not on the content panel, so the border stays fixed
		// while interPaneContents scrolls beneath it.
		jScrollPane1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		interPaneContents.setLayout(new GridBagLayout());

		jScrollPane1.setViewportView(interPaneContents);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		intermediatePane.add(jScrollPane1, gridBagConstraints4);

		query3Pane.addTab("Intermediate", intermediatePane);

		advancedPane.setLayout(new GridBagLayout());

		fileQueryPanel.setBorder(BorderFactory.createTitledBorder("Query File"));
		fileQueryPanel.setLayout(new GridBagLayout());

		fileAddButton.setText("Add...");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		// Spare width in the file panel splits 10:1 between the button and combo columns, and both
		// anchor EAST; for example, 22 spare px put 20 px left of the button and 2 px between
		// button and combo.
		gridBagConstraints6.weightx = 10.0;
		gridBagConstraints6.insets = new Insets(0, 2, 0, 1);
		fileQueryPanel.add(fileAddButton, gridBagConstraints6);

		// Index 0 is AND and index 1 is OR.
		fileAddOperCombo.setModel(new DefaultComboBoxModel(new String[] { "AND", "OR" }));

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.anchor = GridBagConstraints.EAST;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.insets = new Insets(0, 1, 0, 2);
		fileQueryPanel.add(fileAddOperCombo, gridBagConstraints7);

		// The file panel sits in column 0 of the first Advanced row, to the left of the attribute
		// panel in column 1.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		gridBagConstraints5.insets = new Insets(0, 5, 0, 2);
		advancedPane.add(fileQueryPanel, gridBagConstraints5);

		attrQueryPanel.setBorder(BorderFactory.createTitledBorder("Query Attribute"));
		attrQueryPanel.setLayout(new GridBagLayout());

		jPanel5.setLayout(new GridBagLayout());

		// Name, operator and values sit left to right in one row; only the values panel carries
		// weightx, so it takes all spare width of the row.
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 0;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
		jPanel5.add(attrNameCombo, gridBagConstraints12);

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
		jPanel5.add(attrOperCombo, gridBagConstraints13);

		attrValuesPanel.setLayout(new GridBagLayout());

		// Both value columns weigh 0.5, so spare width splits evenly; for example, 100 spare px
		// give 50 px to each value.
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints16.weightx = 0.5;
		attrValuesPanel.add(attrValue1Text, gridBagConstraints16);

		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 0;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.weightx = 0.5;
		attrValuesPanel.add(attrValue2Text, gridBagConstraints17);

		// The combos reuse the text fields' cells (0,0) and (1,0), so each combo is given the same
		// bounds as the text field in its column.
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 0;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.weightx = 0.5;
		attrValuesPanel.add(attrValue1Combo, gridBagConstraints14);

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		// No weightx is set here, yet column 1 still weighs 0.5, because GridBagLayout uses the
		// largest weight in the column, which comes from attrValue2Text.
		attrValuesPanel.add(attrValue2Combo, gridBagConstraints15);

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 2;
		gridBagConstraints18.gridy = 0;
		gridBagConstraints18.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.anchor = GridBagConstraints.WEST;
		gridBagConstraints18.weightx = 1.0;
		jPanel5.add(attrValuesPanel, gridBagConstraints18);

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		// jPanel5 spans both columns of row 0, so the Edit and Remove boxes below can sit side by
		// side under it; its weights give it all spare space of the attribute panel.
		attrQueryPanel.add(jPanel5, gridBagConstraints11);

		jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Edit"));
		jPanel3.setLayout(new GridBagLayout());

		attrAddButton.setText("Append");
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.anchor = GridBagConstraints.EAST;
		// Append and Modify split spare width 80:20 and anchor EAST; for example, 50 spare px put
		// 40 px before Append and 10 px between Append and Modify.
		gridBagConstraints21.weightx = 80.0;
		gridBagConstraints21.insets = new Insets(0, 2, 0, 1);
		jPanel3.add(attrAddButton, gridBagConstraints21);

		attrUpdateButton.setText("Modify");
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.anchor = GridBagConstraints.EAST;
		gridBagConstraints22.weightx = 20.0;
		gridBagConstraints22.insets = new Insets(0, 1, 0, 1);
		jPanel3.add(attrUpdateButton, gridBagConstraints22);

		attrAndButton.setText("AND");
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		// With no gridx or gridy, relative placement puts AND just after Modify in column 2, and
		// then OR in column 3; neither button takes any spare width.
		gridBagConstraints23.insets = new Insets(0, 1, 0, 1);
		jPanel3.add(attrAndButton, gridBagConstraints23);

		attrOrButton.setText("OR");
		GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.insets = new Insets(0, 1, 0, 2);
		jPanel3.add(attrOrButton, gridBagConstraints24);

		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 1;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		attrQueryPanel.add(jPanel3, gridBagConstraints20);

		jPanel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Remove"));
		jPanel4.setLayout(new GridBagLayout());

		removeSelectedButton.setText("Selected");
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 1;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.anchor = GridBagConstraints.EAST;
		// Selected starts at column 1, leaving column 0 empty; its weight of 1000 against All's
		// default 0 sends all spare width to this column, and EAST keeps the button beside All.
		gridBagConstraints19.weightx = 1000.0;
		gridBagConstraints19.insets = new Insets(0, 2, 0, 1);
		jPanel4.add(removeSelectedButton, gridBagConstraints19);

		removeAllButton.setText("All");
		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.insets = new Insets(0, 1, 0, 2);
		jPanel4.add(removeAllButton, gridBagConstraints25);

		GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
		gridBagConstraints26.gridx = 1;
		gridBagConstraints26.gridy = 1;
		gridBagConstraints26.anchor = GridBagConstraints.WEST;
		attrQueryPanel.add(jPanel4, gridBagConstraints26);

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.gridy = 0;
		// REMAINDER ends row 0 of advancedPane with this panel; ipadx and ipady add 5 px to its
		// width and height.
		gridBagConstraints10.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.ipadx = 5;
		gridBagConstraints10.ipady = 5;
		gridBagConstraints10.anchor = GridBagConstraints.NORTH;
		gridBagConstraints10.insets = new Insets(0, 2, 0, 5);
		advancedPane.add(attrQueryPanel, gridBagConstraints10);

		jScrollPane4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), "Resulting Query"));
		// At most one entry of the resulting query can be selected at a time.
		advQueryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane4.setViewportView(advQueryList);

		GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
		// No gridx or gridy is set, and the attribute panel ended row 0, so relative placement
		// starts the list on the next row; REMAINDER both ways with weighty 1 gives it the rest of
		// the tab and all spare height.
		gridBagConstraints27.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints27.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints27.fill = GridBagConstraints.BOTH;
		gridBagConstraints27.weightx = 1.0;
		gridBagConstraints27.weighty = 1.0;
		gridBagConstraints27.insets = new Insets(5, 5, 5, 5);
		advancedPane.add(jScrollPane4, gridBagConstraints27);

		query3Pane.addTab("Advanced", advancedPane);


	}

}
