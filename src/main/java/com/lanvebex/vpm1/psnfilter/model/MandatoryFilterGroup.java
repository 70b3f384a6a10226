package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

/**
 * A group of filters of which one is always applied: when none is selected, its default filter is.
 */
public class MandatoryFilterGroup extends FilterGroup {

  /** Index of the default filter. */
  protected int _defaultIndex;

  /**
   * Create a new mandatory filter group.
   * @param id   group ID
   * @param filters custom filters
   * @param dfltID ID of the default filter
   * @throws ParseException if the default filter is missing or not found
   */
  public MandatoryFilterGroup(String id, CustomFilter[] filters, String dfltID) throws ParseException {
    super(id, filters, dfltID, null);
    if( dfltID == null || dfltID.length() == 0 )
      throw new ParseException("Mandatory FilterGroup " + id + " without default", 0);
    _defaultIndex = _selectedIndex;
  }

  /**
   * @return true always.
   */
  public boolean isMandatory() {
    return true;
  }

  /**
   * Set the selected filter index; an invalid index selects the default filter.
   * @param selectedIndex selected filter index
   */
  public void setSelectedIndex(int selectedIndex) {
    super.setSelectedIndex(selectedIndex);
    if( _selectedIndex == UNSELECTED )
      _selectedIndex = _defaultIndex;
  }
}
