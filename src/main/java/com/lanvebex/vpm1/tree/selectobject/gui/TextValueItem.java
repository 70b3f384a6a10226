/*
 * Plain text field used as a ValueItem: values pass straight to and from the field text, and the
 * component is the field itself. A static field initializer binds Alt+Backspace in the shared
 * default keymap, so the binding empties the source text component for every text component that
 * resolves keys through that keymap, not just this class.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Provides standard text field for manual entry
 */
public class TextValueItem extends JTextField implements ValueItem {

	/*
	  -----------------------------------------------------------
	  Sets the text value.
	  -----------------------------------------------------------
	*/		
	public boolean setValue(String value) {
		setText(value);
		// Any text is accepted, so the result is always true.
		return true;
	}

	/*
	  -----------------------------------------------------------
	  returns current text value.
	  -----------------------------------------------------------
	*/		
	public String getValue() {
		return getText();
	}
	
	public Component toComponent() {
		return this;
	}

	// Alt+Backspace clears the text field
	private static int addAltBSAction() {
		JTextComponent.getKeymap(JTextComponent.DEFAULT_KEYMAP)
	      .addActionForKeyStroke(
	         KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 
	         KeyEvent.ALT_MASK),
	         new AbstractAction() {
	            public void actionPerformed(ActionEvent e) {
	               ((JTextComponent)e.getSource()).setText("");
	            }
	    });
		return 1;
	}
	
	/**
	 * Initialising this field calls addAltBSAction once, when the class is initialised; the
	 * returned 1 only serves to trigger that call.
	 */
	private static int actionAdded = addAltBSAction();	
}
