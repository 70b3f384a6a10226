/*
 * Base of query rows; its static decode picks the concrete row type from the type attribute of an
 * XML element.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.PredefQuery;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * A query entry of the list; holds the remove button and,
 * optionally, the edit button.
*/
public abstract class QueryItem extends ListItem
{
	public static final String XML_TAG = "QueryItem";


	//----------------------------------------------------------
	public QueryItem(boolean removable)
	//----------------------------------------------------------
	{
		super(removable);
	}


	//----------------------------------------------------------
	public static QueryItem decode(Element itemElement, PredefQuery predefQueries[])
		throws ParseException
	//----------------------------------------------------------
	{
		String type = itemElement.getAttribute("type");

		// Predefined rows are resolved against the given predefined queries, custom rows are
		// decoded from the element alone, and any other value throws a ParseException carrying
		// that value at offset 0.
		if (type.equals("predefined"))
			return PredefQueryItem.decode(itemElement, predefQueries);
		else if (type.equals("custom"))
			return CustomQueryItem.decode(itemElement);
		else
			throw new ParseException(type, 0);
	}

}
