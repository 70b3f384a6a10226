/*
 * Binds a named option to a button and registers it by name in a map the caller supplies.
 * fromString parses a text line and sets the selection of the button registered under that name.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;

import java.util.HashMap;

import javax.swing.AbstractButton;

public class QueryOption extends QRYOption
{
	public QueryOption(HashMap map, AbstractButton button, String name)
	{
		super(name, false);
		_widget = button;
		map.put (name, this);
	}

	public boolean getValue()
	{
		return _widget.isSelected();
	}

	public static boolean fromString (HashMap map, String line)
	{
		// find the argument from the key.
		QRYOption qry = parse(line);
		// Returns false for a line that does not parse or a name with no registered option.
		if (qry == null)
			return false;

		QueryOption option = (QueryOption) map.get (qry.getName());
		if (option == null)
			return false;

		// Set the new value for the option.
		option._widget.setSelected(qry.getValue());
		return true;
	}

	private AbstractButton _widget;
}
