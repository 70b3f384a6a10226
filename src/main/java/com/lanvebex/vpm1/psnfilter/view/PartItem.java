/*
 * Shows one part as a list row holding the inherited _removeButton and the part's name, and writes
 * the part into an XML element.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.Part;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PartItem extends ListItem {

    public PartItem (Part part) {
        super(false);
        _part = part;
        _partLabel = new JLabel(_part.getName());
    } // ()

    // implementing abstract part of ListItem
    
    public void addToPane (JPanel pane, int currentRow, ActionListener listener) {
        // A second call is ignored once the item is in a pane, so the row can't be placed twice.
        if (_pane != null) return;
        _pane = pane;
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets   = DEFAULT_INSETS;
        gbc.gridx    = 0;
        gbc.gridy    = currentRow;
        gbc.weightx  = 0.01;
        gbc.anchor   = DEFAULT_ANCHOR;
        addComponentToPane(_removeButton, gbc);
        gbc.gridx++;
        // The button column gets a small weight and the label 1.0, so extra width goes to the
        // name.
        gbc.weightx  = 1.0;
        addComponentToPane(_partLabel, gbc);
        activate(listener);
    } // addToPane()

    /**
     * Always complete: the row has nothing to fill in.
     */
    public boolean isFilled () {
        return true;
    } // isFilled()
    
    // encoding

    public void encode (Document doc, Element partElement) {
        _part.encode(partElement);
    } // encode()

    // instance member types:

    protected Part _part;
    protected JLabel _partLabel;
    
} // class PartItem
