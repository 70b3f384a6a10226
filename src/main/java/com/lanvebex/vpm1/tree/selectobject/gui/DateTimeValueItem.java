package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.awt.DateTimeComponent;

import java.awt.Component;
import java.text.ParseException;

/**
*  Item component for date and time values.
*/
public class DateTimeValueItem extends DateTimeComponent implements ValueItem {
    
    public DateTimeValueItem() {}
    
    public DateTimeValueItem(int format) {
        this();
        setFormat(format);
    }

    /**
    *  Sets the value of this ValueItem component.
    *  @param value The value of this item.
    *  @return true if the value is correct, false if incorrect.
    */
    public boolean setValue(String value) {
        try {
            // The parsed result is discarded; parsing only checks the text before setDate, so text
            // that fails leaves the current date unchanged and yields false rather than an
            // exception.
            getDateFormater().parse(value);
            setDate(value);
        } catch (ParseException pex) {
            return false;
        }
        return true;
    }

    /**
    *  Returns the value of this ValueItem.
    *  @return the value of this ValueItem.
    */
    public String getValue() {
        return toString();
    }

    /**
    *  Returns the java.awt.Component that represents this ValueItem.
    *  @return the java.awt.Component that represents this ValueItem.
    */
    public Component toComponent() {
       return this;
    }
}
