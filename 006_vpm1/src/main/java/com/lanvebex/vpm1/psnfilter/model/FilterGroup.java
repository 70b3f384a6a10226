package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.vpm1.psnfilter.VPMFilter;

import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterGroup extends NLSObjectWithDescription {

  //
  // Constants
  //
  public static final int UNSELECTED = -1;
  public static final String SEP = ";";

  public static final String XML_TAG       = "FilterGroup";
  public static final String FILTER_TAG    = "Filter";
  public static final String DEFAULT_TAG   = "default";
  public static final String MANDATORY_TAG = "mandatory";
  public static final String OFFLABEL_TAG  = "offlabel";

  //
  // Attributes
  //
  protected int              _selectedIndex;
  protected CustomFilter[]   _filters;
  protected String           _offLabel;

  public FilterGroup(String id, CustomFilter[] filters, String defaultID, String offLabel) throws ParseException {

    super(id);

    _filters = filters;

    if (!setSelectedFilter(defaultID))
      throw new ParseException("Invalid default filter: " + defaultID, 0);

    // Offlabel is optional
    _offLabel = (offLabel == null || offLabel.length() == 0) ? null : offLabel;
  }

  public boolean isMandatory() {
    return false;
  }

  public CustomFilter[] getFilters() {
    return _filters;
  }

  public int getFilterCount() {
    return _filters.length;
  }

  public CustomFilter getFilter(int index) {
    return isIndexValid(index) ? _filters[index] : null;
  }

  protected boolean isIndexValid(int i) {
    return i >= 0 && _filters != null && i < _filters.length;
  }

  public void setSelectedIndex(int i) {
    _selectedIndex = isIndexValid(i) ? i : UNSELECTED;
  }

  public int getSelectedIndex() {
    return _selectedIndex;
  }

  public CustomFilter getSelectedFilter() {
    return (_selectedIndex == UNSELECTED || _filters == null) ? null : _filters[_selectedIndex];
  }

  public boolean setSelectedFilter(String id) {
    //
    // "null" or "" is interpreted as "no selection" yet this is not considered an error
    //
    if (id == null || id.length() == 0) {
      setSelectedIndex(UNSELECTED);
      return true;
    } else {
      for (int i = 0; i < _filters.length; i++)
        if (_filters[i].getID().equals(id)) {
          setSelectedIndex(i);
          return true;
        }
    }
    setSelectedIndex(UNSELECTED);
    return false;
  }

  //
  //   tries to synchronize selected item with active filters
  //
  public int sync(VPMFilter[] filtersActive) {

    int selectedIndex = FilterGroup.UNSELECTED;

    for (int i = 0; i < _filters.length; i++)
      if (_filters[i].belongsTo(filtersActive)) {
        selectedIndex = i;
        break;
      }

    setSelectedIndex(selectedIndex);

    return selectedIndex;
  }

  //
  // XML codec
  //
  public static FilterGroup decode(Element e) throws ParseException {

    String id = decodeID(e);

    NodeList nl = e.getElementsByTagName(FILTER_TAG);
    int size = nl.getLength();

    CustomFilter[] filters = new CustomFilter[size];
    for (int i = 0; i < size; i++)
      filters[i] = CustomFilter.decode((Element) nl.item(i));

    String defaultID = e.getAttribute(DEFAULT_TAG);

    String sIsMandatory = e.getAttribute(MANDATORY_TAG);
    String offLabel = e.getAttribute(OFFLABEL_TAG);

    return sIsMandatory.equalsIgnoreCase("true") ? new MandatoryFilterGroup(id, filters, defaultID) : new FilterGroup(id, filters, defaultID,
        offLabel);
  }

  //
  // NLS support
  //
  public void localize(NLSMapper l) {
    super.localize(l);
    for (int i = 0; i < _filters.length; i++)
      _filters[i].localize(l);
    if (_offLabel != null)
      _offLabel = l.getWidgetStr(_offLabel);
  }

  public String getOffLabel() {
    return _offLabel;
  }
}
