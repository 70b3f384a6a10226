package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.PredefQuery;

import java.text.ParseException;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * A query entry of the list; holds the remove button and,
 * optionally, the edit button.
*/
public abstract class QueryItem extends ListItem {

    public QueryItem (boolean hasInputs) {
        super(hasInputs);
    } // ()

    // decode factory method;
    // throws ParseException on an unknown query type

    public static QueryItem decode (Element queryElement, PredefQuery[] availableQueries) throws ParseException {
        String type = queryElement.getAttribute(TYPE_TAG);
        if (type.equals(PREDEF_QUERY))
            return PredefQueryItem.decode(queryElement, availableQueries);
        if (type.equals(CUSTOM_QUERY))
            return CustomQueryItem.decode(queryElement);
        // unknown query type
        throw new ParseException(type, 0);
    } // decode()
    
    // methods implemented by subtypes
    
    protected abstract JComponent getLastComponent ();
    
    protected abstract int getComponentCount ();
    
    // CONSTANTS
    
    public static final String XML_TAG = "QueryItem";
    
} // class QueryItem
