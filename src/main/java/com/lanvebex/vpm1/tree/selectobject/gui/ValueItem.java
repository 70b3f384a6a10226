package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;

/**
 * A field that holds a value of a query criterion.
 */
public interface ValueItem {

    /**
     * Sets the value of this ValueItem component.
     * @param value The value of this item.
     * @return true if the value is correct, false if incorrect.
     */
    public boolean setValue(String value);

    /**
     * Returns the value of this ValueItem.
     */
    public String getValue();

    /**
     * Returns the java.awt.Component that represents this ValueItem.
     */
    public Component toComponent();
}
