package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class MultiFilterItem extends FilterGroupItem {

    public MultiFilterItem (FilterGroup filterGroup, FilterGroupItemListener listener) {
        super(filterGroup, listener);
        _buttonGroup = new ButtonGroup();
        if (_filterGroup.isMandatory()) {
            _buttons = new JToggleButton[_filterCount];
            _unselectedIndex = 0;
        } // if ()
        else {
            // extra "off" button placed after the filter buttons
            _buttons = new JToggleButton[_filterCount+1];
            String offLabel = _filterGroup.getOffLabel();
            _buttons[_filterCount] = new JRadioButton(offLabel != null ? offLabel : l_off);
            _buttonGroup.add(_buttons[_filterCount]);
            _unselectedIndex = _filterCount;
        } // else
        CustomFilter[] filters = _filterGroup.getFilters();
        for (int i = 0; i < _filterCount; i++) {
            _buttons[i] = new JRadioButton(filters[i].getName());
            _buttons[i].setToolTipText(filters[i].getDescription());
            _buttonGroup.add(_buttons[i]);
        } // for
        refresh();
    } // ()
    
    protected void refresh () {
        int selected = _filterGroup.getSelectedIndex();
        if (selected == -1) selected = _unselectedIndex;
        _buttons[selected].setSelected(true);
    } // refresh()
    
    public void actionPerformed (ActionEvent e) {
        JRadioButton selectedButton = (JRadioButton)e.getSource();
        int selectedIndex;
        try {
            selectedIndex = Integer.parseInt(selectedButton.getActionCommand());
            selectedIndex = selectedIndex < _filterCount ? selectedIndex : -1;
        } // try
        catch (NumberFormatException xc) {
            selectedIndex = -1; // THIS SHOULD NOT OCCUR 
        } // catch ()
        _filterGroup.setSelectedIndex(selectedIndex);
        super.actionPerformed(e);
    } // actionPerformed()
    
    // instance member types:

    protected ButtonGroup _buttonGroup;

    protected int _unselectedIndex;

} // class MultiFilterItem
