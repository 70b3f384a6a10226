/*
 * Builds one row of Swing components inside a panel that uses GridBagLayout, with an optional edit
 * button and a remove button whose clicks are passed on to a single listener as request events.
 * Subclasses implement addToPane: they assign _pane, add each component through
 * addComponentToPane, then call activate. Every component added that way is recorded in _compvec,
 * so move and removeFromPane act on exactly this item's components. removeFromPane detaches the
 * button listeners before it takes the components out; subclasses supply the XML encoding and the
 * filled check.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ListItem extends BaseItem implements ActionListener {

    /**
     * With hasInputs false the edit button stays null, and each button method below checks for
     * that.
     */
    protected ListItem (boolean hasInputs) {
        _editButton   = hasInputs ? createButton(PEN) : null;
        _removeButton = createButton(TRASH);
        _pane         = null;
        _listener     = null;
        _compvec      = new Vector();
    } // ()
    
    public abstract void addToPane (JPanel pane, int row, ActionListener listener);
    
    /**
     * A null listener leaves the buttons unregistered, so clicks on them do nothing.
     */
    protected void activate (ActionListener listener) {
        _listener = listener;
        if (_listener == null) return;
        if (_editButton != null) _editButton.addActionListener(this);
        if (_removeButton != null) _removeButton.addActionListener(this);
    } // activate()
    
    /**
     * Precondition: _pane must already be assigned, because the component is added to it directly.
     */
    protected void addComponentToPane (JComponent component, GridBagConstraints gbc) {
        _pane.add(component, gbc);
        _compvec.add(component);
    } // addComponentToPane()
    
    /**
     * Takes a component out of the panel only if this item added it, so components owned by other
     * rows are left alone.
     */
    protected void removeComponentFromPane (JComponent component) {
        if (_compvec.remove(component))
            _pane.remove(component);
    } // removeComponentFromPane()
    
    /**
     * The offsets are relative: move(0, -1) moves a component from row 3 to row 2 and leaves its
     * column unchanged. getConstraints returns a copy, so setConstraints is what applies the
     * change.
     */
    public void move (int gridx, int gridy) {
        GridBagLayout gbl = (GridBagLayout)_pane.getLayout();
        for (int i = 0; i < _compvec.size(); i++) {
            JComponent component = (JComponent)_compvec.get(i);
            GridBagConstraints gbc = gbl.getConstraints(component);
            gbc.gridx += gridx;
            gbc.gridy += gridy;
            gbl.setConstraints(component, gbc);
        } // for ()
    } // move()
    
    /**
     * Removes from the end of the vector so the remaining indices stay valid, and leaves _compvec
     * empty. _pane keeps its value.
     */
    public void removeFromPane () {
        if (_pane == null) return;
        deactivate();
        for (int i = _compvec.size()-1; i >= 0; i--)
            _pane.remove((JComponent)_compvec.remove(i));
    } // removeFromPane()
    
    protected void deactivate () {
        if (_editButton != null) _editButton.removeActionListener(this);
        if (_removeButton != null) _removeButton.removeActionListener(this);
    } //deactivate()
    
    /**
     * Sends a new event with this item as its source and EDIT_REQUEST_EVENT or
     * REMOVE_REQUEST_EVENT as its id, so one listener can serve every row and tell which item was
     * clicked.
     */
    public void actionPerformed (ActionEvent e) {
        if (_listener == null) return;
        Object source = e.getSource();
        if (source == _editButton)
            _listener.actionPerformed(new ActionEvent(this, EDIT_REQUEST_EVENT, ""));
        else if (source == _removeButton)
            _listener.actionPerformed(new ActionEvent(this, REMOVE_REQUEST_EVENT, ""));
    } // actionPerformed()
    
    /**
     * The zero margin and thin gray border keep the icon buttons compact inside the grid row.
     */
    protected JButton createButton (ImageIcon icon) {
        JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorder(LineBorder.createGrayLineBorder());
        return button;
    } // createButton()
    
    public void encodeType (Element element, String value) {
        element.setAttribute(TYPE_TAG, value);
    } // encodeType()

    /**
     * Only the two buttons are switched; components added by subclasses keep their own state.
     */
    public void setEnabled (boolean isEnabled) {
        if (_editButton != null) _editButton.setEnabled(isEnabled);
        if (_removeButton != null) _removeButton.setEnabled(isEnabled);
    } // setEnabled()
    
    public abstract void encode (Document doc, Element element);
    public abstract boolean isFilled ();
    
    // event ids sent to the listener
    
    public static final int EDIT_REQUEST_EVENT   = 1;
    public static final int REMOVE_REQUEST_EVENT = 2;
    
    // class member types:
    
    protected static final Insets DEFAULT_INSETS = new Insets(0, 2, 0, 2);
    protected static final int DEFAULT_ANCHOR    = GridBagConstraints.NORTHWEST;
    
    /**
     * Loaded once when the class loads and shared by every item.
     */
    protected static final ImageIcon PEN   = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_pen.png"));
    protected static final ImageIcon TRASH = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/VPM1PSNFilter_trash.png"));
    
    protected static final String TYPE_TAG      = "type";
    protected static final String PREDEF_QUERY  = "predefined";
    protected static final String CUSTOM_QUERY  = "custom";
    
    // instance member types:
    
    protected JPanel      _pane; 
    protected JButton     _editButton;
    protected JButton     _removeButton;
    protected Vector      _compvec; // set of view components managed by this item
    /**
     * Set in activate; deactivate leaves it in place.
     */
    protected ActionListener _listener;
        
} // class ListItem
