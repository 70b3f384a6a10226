package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

/**
 * Special FilterGroupItem for a single filter (a filter which can only be applied or not applied)
 */
public class SingleFilterItem extends FilterGroupItem
{
	public SingleFilterItem(FilterGroup filterGroup, FilterGroupItemListener listener)
	{
		super(filterGroup, listener);
		CustomFilter[] filters = _filterGroup.getFilters();
		_buttons = new JToggleButton[] { new JCheckBox() };
		_buttons[0].setToolTipText(filters[0].getDescription());
		refresh();
	}
	

	@Override
	public void refresh()
	{
		int selectedIndex = _filterGroup.getSelectedIndex();
		_buttons[0].setSelected(selectedIndex != -1);
	}


	public void actionPerformed(ActionEvent e)
	{
		JCheckBox button = (JCheckBox) e.getSource();
		_filterGroup.setSelectedIndex(button.isSelected() ? 0 : -1);
		super.actionPerformed(e);
	}
}
