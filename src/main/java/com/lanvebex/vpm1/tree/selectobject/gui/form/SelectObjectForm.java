/*
 * Extends the select-object form with a label and two check boxes, placed in the third row of the
 * options pane and fitted in by a final pack.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.form;

import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The select-object form with the two CGR options.
 */
public class SelectObjectForm extends com.lanvebex.vpm1.tree.selectobject.form.SelectObjectForm {
	protected JLabel option56Label;
	protected JCheckBox option5Box;
	protected JCheckBox option6Box;

	public SelectObjectForm(Frame parent, boolean modal) {
		super(parent, modal);
		option56Label = new JLabel();
		option5Box = new JCheckBox();
		option6Box = new JCheckBox();

		// One constraints object serves all three adds. GridBagLayout keeps its own copy per
		// component, and with gridx left relative the three line up left to right.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		optionsPane.add(option56Label, gridBagConstraints);
		optionsPane.add(option5Box, gridBagConstraints);
		optionsPane.add(option6Box, gridBagConstraints);
		pack();
	}
}
