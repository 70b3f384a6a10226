package com.lanvebex.vpm1.psnfilter.view;

/**
 * Listens to the changes of the filter selected in a filter group item.
 */
public interface FilterGroupItemListener {

  void itemChanged(FilterGroupItem item);
}
