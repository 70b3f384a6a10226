/*
 * Shows a filter group that holds one filter as a single check box, so the filter is either
 * applied or not. Checking the box selects index 0 of the group and unchecking it selects
 * UNSELECTED, while refresh and syncView carry the group's state back to the box and the label.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

/**
 * Special FilterGroupItem for a single filter (a filter which can only be applied or not applied)
 */
public class SingleFilterItem extends FilterGroupItem
{

    public SingleFilterItem(FilterGroup filterGroup,
            FilterGroupItemListener filterListener)
    {
        super(filterGroup, filterListener);

        CustomFilter[] filters = _filterGroup.getFilters();
        // A one-element array keeps the _buttons shape of FilterGroupItem, with the one check box
        // as its only button.
        _buttons = new JToggleButton[1];
        _buttons[0] = new JCheckBox();
        // The group must hold at least one filter; the tooltip describes the first.
        _buttons[0].setToolTipText(filters[0].getDescription());

        refresh();
    }

    public void refresh()
    {
        int selectedIdx = _filterGroup.getSelectedIndex();
        // Any selection other than UNSELECTED checks the box.
        _buttons[0].setSelected(selectedIdx != FilterGroup.UNSELECTED);
    }

    public void syncView(VPMFilter[] filters)
    {
        // Only a sync that finds an active filter makes the label bold and refreshes the box;
        // UNSELECTED leaves both as they were.
        _activeIndex = _filterGroup.sync(filters);
        if (_activeIndex != FilterGroup.UNSELECTED) {
            Font font = _label.getFont();
            _label.setFont(font.deriveFont(Font.BOLD));

            refresh();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        JCheckBox checkBox = (JCheckBox) e.getSource();
        // Checked selects index 0, the only filter, and unchecked selects UNSELECTED; the event
        // then passes on to FilterGroupItem.
        _filterGroup.setSelectedIndex(checkBox.isSelected() ? 0 : FilterGroup.UNSELECTED);

        super.actionPerformed(e);
    }

}
