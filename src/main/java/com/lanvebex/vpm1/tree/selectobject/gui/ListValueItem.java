package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * List item of value.
 */
public class ListValueItem extends JComboBox implements ValueItem {

    public ListValueItem() {
    }
    
    public ListValueItem(String[] values) {
        super(values);
    }
    
    /**
     * Sets the value of this ValueItem component.
     * @param value The value of this item.
     * @return true if the value is correct, false if incorrect.
     */
    public boolean setValue(String value) {
        int nbItems = getItemCount();
        // The first equal item is selected, so among duplicates the earliest wins; with no match
        // or no items the selection stays as it was. A null value throws once any item exists.
        for (int item = 0; item < nbItems; ++item)
            if (value.equals((String)(getItemAt(item)))) {
                setSelectedIndex(item);
                return true;
            }
        return false;
    }

    /**
     * Returns the value of this ValueItem.
     * @return the value of this ValueItem.
     */
    public String getValue() {
        // Null when nothing is selected.
        return (String)getSelectedItem();
    }

    /**
     * Returns the java.awt.Component that represents this ValueItem.
     * @return the java.awt.Component that represents this ValueItem.
     */
    public Component toComponent() {
        return this;
    }
}
