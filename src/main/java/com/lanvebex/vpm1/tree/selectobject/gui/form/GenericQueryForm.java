package com.lanvebex.vpm1.tree.selectobject.gui.form;

import java.awt.Frame;

import javax.swing.JComponent;

/**
 * The form of the generic query dialog: the select-object form with the query
 * file, the environment, a query pane and the OK and Cancel buttons.
 */
public class GenericQueryForm extends com.lanvebex.vpm1.tree.selectobject.form.SelectObjectForm {
	protected JComponent queryPane;

	public GenericQueryForm(Frame parent, boolean modal) {
		super(parent, modal);
		// queryPane refers to typesPane itself, not a new component.
		queryPane = typesPane;
		// Only the environment label and combo remain in the options pane. The Apply button is
		// removed.
		optionsPane.removeAll();
		optionsPane.add(envLabel);
		optionsPane.add(envCombo);
		bottomPane.remove(applyButton);
		pack();
	}
}
