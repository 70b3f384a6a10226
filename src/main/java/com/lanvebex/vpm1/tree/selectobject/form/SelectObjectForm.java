/*
 * Builds the layout of a dialog that stacks four blocks in one column of its content pane. From
 * top to bottom these are a Query File row with a read-only path and Load/Save buttons, a Query
 * Options block of check boxes with environment and object-type selectors, an empty tabbed area,
 * and an OK/Apply/Cancel row. The constructor hands the owner and modality to JDialog, then
 * creates and places every widget and finally packs the dialog. No listeners, combo entries or
 * tabs are added here; the protected fields expose each widget to same-package or subclass code.
 */
package com.lanvebex.vpm1.tree.selectobject.form;

import com.lanvebex.vpm1.tree.selectobject.OvalButton;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * A basic JDialog format
 */
public class SelectObjectForm extends JDialog{    
	protected JPanel topPane;
	protected JLabel queryFilePathLabel;
	/**
	 * Not editable by the user, so its text changes only when code calls setText.
	 */
	protected JTextField queryFilePathText;
	protected OvalButton loadQueryButton;
	protected OvalButton saveQueryButton;
	protected JPanel optionsPane;
	protected JCheckBox option1Box;
	protected JCheckBox option2Box;
	protected JCheckBox option3Box;
	protected JCheckBox option4Box;
	protected JLabel envLabel;
	protected JCheckBox allEnvBox;
	protected JComboBox envCombo;
	protected JLabel objTypeLabel;
	protected JComboBox objTypeCombo;
	/**
	 * Empty here, and the only block with weighty, so it absorbs all spare dialog height.
	 */
	protected JTabbedPane typesPane;
	protected JPanel bottomPane;
	protected OvalButton cancelButton;
	protected OvalButton applyButton;
	protected OvalButton okButton;

	/**
	 * With modal true, setVisible(true) blocks the caller until the dialog is closed.
	 */
	public SelectObjectForm(Frame parent, boolean modal){
		super(parent, modal);
		initComponents();
	}

	private void initComponents(){
		topPane = new JPanel();
		queryFilePathLabel = new JLabel();
		queryFilePathText = new JTextField();
		loadQueryButton = new OvalButton();
		saveQueryButton = new OvalButton();
		optionsPane = new JPanel();
		option1Box = new JCheckBox();
		option2Box = new JCheckBox();
		option3Box = new JCheckBox();
		option4Box = new JCheckBox();
		envLabel = new JLabel();
		allEnvBox = new JCheckBox();
		envCombo = new JComboBox();
		objTypeLabel = new JLabel();
		objTypeCombo = new JComboBox();
		typesPane = new JTabbedPane();
		bottomPane = new JPanel();
		cancelButton = new OvalButton();
		applyButton = new OvalButton();
		okButton = new OvalButton();


		//Top info panel
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// One column holds the file row, options, tabs and buttons in rows 0 to 3.
		getContentPane().setLayout(new GridBagLayout());

		topPane.setBorder(BorderFactory.createTitledBorder("Query File"));
		topPane.setLayout(new GridBagLayout());

		queryFilePathLabel.setText("Path:");
		// Relative placement puts the label at column 0 of row 0; the field spans columns 1 to 10,
		// Load follows it, and Save takes the next two columns.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;

		gridBagConstraints1.insets = new Insets(5, 10, 5, 5);
		topPane.add(queryFilePathLabel, gridBagConstraints1);

		queryFilePathText.setEditable(false);
		queryFilePathText.setText("query_path");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridwidth = 10;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		// Only the field carries weight in topPane, so widening the dialog by 200 px stretches
		// just the path field by 200 px.
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		topPane.add(queryFilePathText, gridBagConstraints2);

		loadQueryButton.setText("Load...");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		topPane.add(loadQueryButton, gridBagConstraints3);

		saveQueryButton.setText("Save...");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 10);
		topPane.add(saveQueryButton, gridBagConstraints4);


		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 1, 0, 0);
		getContentPane().add(topPane, gridBagConstraints);

		optionsPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Query Options"));
		optionsPane.setLayout(new GridBagLayout());

		option1Box.setText("option1");
		// The four option boxes form a 2x2 grid in columns 0 and 1, each weighing 1, so spare
		// width splits evenly between those two columns.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.weightx = 1.0;
		optionsPane.add(option1Box, gridBagConstraints5);

		option2Box.setText("option2");
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.weightx = 1.0;
		optionsPane.add(option2Box, gridBagConstraints6);

		option3Box.setText("option3");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.weightx = 1.0;
		optionsPane.add(option3Box, gridBagConstraints7);

		option4Box.setText("option4");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		gridBagConstraints8.weightx = 1.0;
		optionsPane.add(option4Box, gridBagConstraints8);

		envLabel.setText("Environment:");
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 3;
		gridBagConstraints9.gridy = 0;
		optionsPane.add(envLabel, gridBagConstraints9);

		allEnvBox.setText("All environments");
		// Explicit gridx, not add order, decides position: All environments at column 2 comes
		// before the Environment label at 3 and its combo at 4.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 2;
		gridBagConstraints10.gridy = 0;
		optionsPane.add(allEnvBox, gridBagConstraints10);

		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 4;
		gridBagConstraints12.gridy = 0;
		optionsPane.add(envCombo,gridBagConstraints12);

		objTypeLabel.setText("Object Type:");
		// Columns 3 and 4 of row 1 line the object-type label and combo up under the environment
		// pair; column 2 of row 1 stays empty.
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 3;
		gridBagConstraints13.gridy = 1;
		optionsPane.add(objTypeLabel, gridBagConstraints13);

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 4;
		gridBagConstraints14.gridy = 1;
		optionsPane.add(objTypeCombo, gridBagConstraints14);

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 1;
		gridBagConstraints15.fill = GridBagConstraints.BOTH;
		gridBagConstraints15.anchor = GridBagConstraints.NORTH;
		gridBagConstraints15.weightx = 1.0;
		getContentPane().add(optionsPane, gridBagConstraints15);


		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 2;
		gridBagConstraints18.fill = GridBagConstraints.BOTH;
		// weighty 1 here and 0 in every other row sends any extra dialog height to the tabs alone;
		// with weightx 0, its width follows the column width set by the other rows.
		gridBagConstraints18.weighty = 1.0;
		getContentPane().add(typesPane, gridBagConstraints18);


		//bottom button panel
		bottomPane.setLayout(new GridBagLayout());

		cancelButton.setText("Cancel");
		// Explicit gridx places OK, Apply and Cancel left to right in columns 1 to 3 and leaves
		// column 0 empty; spare width splits 500:100:100 with EAST anchors, so 70 px put 50 px
		// before OK and 10 px before each of the others.
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 3;
		gridBagConstraints19.anchor = GridBagConstraints.EAST;
		gridBagConstraints19.weightx = 100.0;
		gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
		bottomPane.add(cancelButton, gridBagConstraints19);

		applyButton.setText("Apply");
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 2;
		gridBagConstraints20.anchor = GridBagConstraints.EAST;
		gridBagConstraints20.weightx = 100.0;
		bottomPane.add(applyButton, gridBagConstraints20);

		okButton.setText("OK");
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 1;
		gridBagConstraints21.anchor = GridBagConstraints.EAST;
		gridBagConstraints21.weightx = 500.0;
		gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
		bottomPane.add(okButton, gridBagConstraints21);

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 3;
		gridBagConstraints16.fill = GridBagConstraints.BOTH;
		gridBagConstraints16.anchor = GridBagConstraints.NORTH;
		gridBagConstraints16.weightx = 1.0;
		getContentPane().add(bottomPane, gridBagConstraints16);


		// Runs after every add, so the dialog is sized to the preferred size of the finished
		// layout.
		pack();
	}
}
