/*
 * Binds a named query option to a Swing toggle button, so the option's boolean value is read from
 * and written to the button's selected state. Each instance registers itself in a caller-supplied
 * map under its name, and fromString uses that map to apply a parsed option line to the matching
 * button.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;

import java.util.HashMap;

import javax.swing.AbstractButton;

public class QueryOption extends QRYOption {
	private AbstractButton _widget;
	
	public QueryOption(HashMap optionMap, AbstractButton widget, String name) {
		super(name, false);
		_widget = widget;
		// A later instance with the same name replaces the earlier one in the map.
		optionMap.put(name, this);
	}
	
	public boolean getValue() {
		return _widget.isSelected();
	}
	
	public void reset() {
		_widget.setSelected(false);
	}
	
	public void setValue(boolean val) {
		_widget.setSelected(val);
	}
	
	/**
	 * Returns false, with no button changed, when the line does not parse or its name has no entry
	 * in the map.
	 */
	public static boolean fromString(HashMap optionMap, String line) {
		QRYOption opt = QRYOption.parse(line);
		if (opt == null) return false;
		QueryOption qopt = (QueryOption) optionMap.get(opt.getName());
		if (qopt == null) return false;
		qopt._widget.setSelected(opt.getValue());
		return true;
	}
}
