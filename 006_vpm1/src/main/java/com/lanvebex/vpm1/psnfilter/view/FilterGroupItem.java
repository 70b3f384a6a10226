package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

public abstract class FilterGroupItem extends BaseItem implements ActionListener {
    
    public FilterGroupItem (FilterGroup filterGroup, FilterGroupItemListener listener) {
        _filterGroup = filterGroup;
        _filterCount = _filterGroup.getFilterCount();
        _listener = listener;
        _label = new JLabel(_filterGroup.getName(), SwingConstants.RIGHT);
        _label.setBorder(new EmptyBorder(0, 0, 0, 5));
        _label.setToolTipText(_filterGroup.getDescription());
    } // ()

    public void addToPane (JPanel pane) {
        // alternate rows get a white background
        if ((_optionCount & 0x1) != 0) {
            _label.setOpaque(true);
            _label.setBackground(Color.WHITE);
            for (int i = 0; i < _buttons.length; i++) _buttons[i].setBackground(Color.WHITE);
        } // if ()
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = _row;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = _buttons.length;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pane.add(_label, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER; // 0
        gridBagConstraints.gridheight = 1;
        for (int i = 0; i < _buttons.length; i++) {
            gridBagConstraints.gridy = _row++;
            pane.add(_buttons[i], gridBagConstraints);
        } // for
        _optionCount++;
        for (int i = 0; i < _buttons.length; i++) {
            _buttons[i].addActionListener(this);
            _buttons[i].setActionCommand(Integer.toString(i));
        } // for
    } // addToPane()
    
    public void removeFromPane (JPanel pane) {
        for (int i = 0; i < _buttons.length; i++) {
            _buttons[i].removeActionListener(this);
            pane.remove(_buttons[i]);
        } // for
        pane.remove(_label);
    } // removeFromPane()
    
    public static void resetPane () {
        _optionCount = 0;
        _row = 0;
    } // resetPane()
    
    public void actionPerformed (ActionEvent e) {
        if (_listener != null) _listener.itemChanged(this);
    } // actionPerformed()
    
    // routines to keep view in synchronization with model
    
    protected abstract void refresh ();
 
    public void syncView (VPMFilter[] filters) {
        _activeIndex = _filterGroup.sync(filters);
        refresh();
    } // syncView()

    public void unselect () {
        _filterGroup.setSelectedIndex(-1);
        refresh();
    } // unselect()

    // factory method and model access methods
    
    public static FilterGroupItem newItem (FilterGroup group, FilterGroupItemListener listener) {
        if (group.getFilterCount() == 1) return new SingleFilterItem(group, listener);
        else return new MultiFilterItem(group, listener);
    } // newItem()

    public int getSelectedIndex ()              {return _filterGroup.getSelectedIndex();}
    public void setSelectedIndex (int selected) {_filterGroup.setSelectedIndex(selected); refresh();}
    
    // encoding-decoding
    
    public boolean needsToBeEncoded () {
        return _filterGroup.getSelectedFilter() != null || _activeIndex != -1;
    } // needsToBeEncoded()
    
    public void encode (Element itemElement) {
        encodeID(itemElement, _filterGroup.getID());
        CustomFilter selected = _filterGroup.getSelectedFilter();
        if (selected != null) itemElement.setAttribute(SELECTED_TAG, selected.getID());
        CustomFilter active = _filterGroup.getFilter(_activeIndex);
        if (active != null && active != selected)
            itemElement.setAttribute(DESELECTED_TAG, active.getID());
    } // encode()
    
    public static FilterGroupItem decode (Element itemElement, FilterGroupItem[] availableItems) throws ParseException {
        String filterGroupID = decodeID(itemElement);
        FilterGroupItem foundItem = null;
        for (int i = 0; i < availableItems.length; i++) {
            if (availableItems[i]._filterGroup.getID().equals(filterGroupID)) {
                foundItem = availableItems[i];
                break;
            } // if ()
        } // for
        if (foundItem == null)
            throw new ParseException(m_noSuchFilterGroup + filterGroupID, 0);
        String filterID = itemElement.getAttribute(SELECTED_TAG);
        if (!foundItem._filterGroup.setSelectedFilter(filterID))
            throw new ParseException(m_noSuchFilter + filterID, 0);
        foundItem.refresh();
        return foundItem;
    } // decode()
    
    // localization
    
    public static void localize (NLSMapper map) {
        l_off = map.getWidgetStr("l_off");
        m_noSuchFilterGroup = map.getMessageStr("m_noSuchFilterGroup");
        m_noSuchFilter = map.getMessageStr("m_noSuchFilter");
    } // localize()

    // class member types:

    protected static String l_off                = "Off"; // default value
    protected static String m_noSuchFilterGroup;
    protected static String m_noSuchFilter;
    
    protected static final String SELECTED_TAG   = "selected";
    protected static final String DESELECTED_TAG = "deselected";

    protected static final String XML_TAG        = "FilterGroupItem";
    
    protected static int _row         = 0;
    protected static int _optionCount = 0;
    
    // instance member types:
    
    protected int _activeIndex        = -1;
    
    protected FilterGroup _filterGroup;
    protected int _filterCount;
    
    protected JLabel _label;
    protected JToggleButton[] _buttons;
    
    protected FilterGroupItemListener _listener;

} // class FilterGroupItem
