package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.vpm1.tree.selectobject.SelObjLang;

import java.awt.Container;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * The options of a generic query: a check box per option, shown beside the
 * environment and written after the query lines as NAME=TRUE|FALSE lines.
 */
public class QueryOptionTable {
	private LinkedHashMap _optMap = new LinkedHashMap();
	private Vector _boxes = new Vector();

	public void addOption(JCheckBox box, String name) {
		box.setText(SelObjLang.getWgtString(name));
		new QueryOption(_optMap, box, name);
		_boxes.add(box);
	}

	void addTo(Container pane) {
		for (int i = 0; i < _boxes.size(); i++)
			pane.add((JCheckBox) _boxes.get(i));
	}

	/*
	  -----------------------------------------------------------
	  returns the query lines followed by the option lines
	  -----------------------------------------------------------
	*/
	String[] addOptions(String[] lines) {
		Vector vec = new Vector(Arrays.asList(lines));
		Iterator iter = _optMap.values().iterator();
		while (iter.hasNext())
			vec.add(iter.next().toString());
		return (String[]) vec.toArray(new String[vec.size()]);
	}

	/*
	  -----------------------------------------------------------
	  sets the option of an option line; false if the line is
	  not an option of the table
	  -----------------------------------------------------------
	*/
	boolean setOption(String line) {
		return QueryOption.fromString(_optMap, line);
	}
}
