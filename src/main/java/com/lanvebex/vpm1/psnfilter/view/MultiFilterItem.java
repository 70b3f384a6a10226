/*
 * Shows a filter group as mutually exclusive radio buttons, one per filter plus a trailing off
 * button when the group isn't mandatory. The constructor builds the buttons and calls refresh,
 * which selects the button for the group's selected index. syncView bolds the active filter.
 * actionPerformed stores the clicked index in the group before passing the event on.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class MultiFilterItem extends FilterGroupItem
{
    /**
     * Button chosen when the group reports UNSELECTED: 0 for a mandatory group, otherwise the
     * trailing off button.
     */
    protected int         _unselectedIndex;

    protected ButtonGroup _buttonGroup = new ButtonGroup();

    public MultiFilterItem(FilterGroup filterGroup,
            FilterGroupItemListener filterListener)
    {
        super(filterGroup, filterListener);

        if (_filterGroup.isMandatory()) {
            _buttons = new JToggleButton[_filterCount];
            _unselectedIndex = 0;
        } else {
            // One extra slot for the off button, so 3 filters give 4 buttons with off at index 3.
            _buttons = new JToggleButton[_filterCount + 1];

            String offLabel = _filterGroup.getOffLabel();
            _buttons[_filterCount] = new JRadioButton(offLabel == null ? l_off
                    : offLabel);

            // Sharing the ButtonGroup means selecting off clears any filter button.
            _buttonGroup.add(_buttons[_filterCount]);

            _unselectedIndex = _filterCount;
        }

        CustomFilter[] filters = _filterGroup.getFilters();
        for (int i = 0; i < _filterCount; i++) {
            _buttons[i] = new JRadioButton(filters[i].getName());
            _buttons[i].setToolTipText(filters[i].getDescription());

            _buttonGroup.add(_buttons[i]);
        }

        refresh();
    }

    protected void refresh()
    {
        int selectedIdx = _filterGroup.getSelectedIndex();
        if (selectedIdx == FilterGroup.UNSELECTED)
            selectedIdx = _unselectedIndex;

        _buttons[selectedIdx].setSelected(true);
    }

    public void syncView(VPMFilter[] filters)
    {
        _activeIndex = _filterGroup.sync(filters);
        // Bold is only added here; this class never removes it.
        if (_activeIndex != FilterGroup.UNSELECTED) {
            JToggleButton button = _buttons[_activeIndex];
            Font font = button.getFont();
            button.setFont(font.deriveFont(Font.BOLD));

            refresh();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        int idx = FilterGroup.UNSELECTED;
        try {
            idx = Integer.parseInt(((JRadioButton) e.getSource())
                    .getActionCommand());
            // The off button's index maps to UNSELECTED, as does a non-numeric command.
            if (idx >= _filterCount)
                idx = FilterGroup.UNSELECTED;

        } catch (NumberFormatException ex) {
            // unselected
        }
        _filterGroup.setSelectedIndex(idx);

        // The group is updated before the superclass handler runs.
        super.actionPerformed(e);
    }

}
