package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.vpm1.psnfilter.VPMFilter;

import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represent a group of (mutually exclusive) filters.
 */
public class FilterGroup extends NLSObjectWithDescription {

  /** Index value for no selected filter. */
  public static final int UNSELECTED = -1;
  
  /** Separator for encoding filters in characters. */
  public static final String SEP = ";";

  /** XML tag for filter group. */
  public static final String XML_TAG = "FilterGroup";
  /** XML tag for custom filter. */
  public static final String FILTER_TAG = "Filter";
  /** XML tag inidicating the default fileter. */
  public static final String DEFAULT_TAG = "default";
  /** XML tag indicating whether the filter is mandatory. */
  public static final String MANDATORY_TAG = "mandatory";
  /** XML tag indicating the off label. */
  public static final String OFFLABEL_TAG = "offlabel";
  
  /** Selected filter index. */
  protected int _selectedIndex;
  /** Custom filters. */
  protected CustomFilter[] _filters;
  /** Off label. */
  protected String _offLabel;
  
  /**
   * Create a new filter group.
   * @param id   group ID
   * @param filters custom filters
   * @param dfltID ID of the selected filter
   * @param offLabel off label
   * @throws ParseException if the default filter is not found
   */
  public FilterGroup(
    String id,
    CustomFilter[] filters,
    String dfltID,
    String offLabel
  ) throws ParseException {
    // _filters must be set before the default lookup, which loops over it. A null or empty default
    // ID is accepted and leaves the group unselected.
    super(id);
    _filters = filters;
    if( !setSelectedFilter(dfltID) )
      throw new ParseException("Invalid default filter: " + dfltID, 0);
    // An empty off label is stored as null, so localize skips it and getOffLabel returns null.
    _offLabel = (offLabel == null || offLabel.length() == 0) ? null : offLabel;
  }
  
  /**
   * @return false always merely to allow polymorphism.
   */
  public boolean isMandatory() {
    return false;
  }

  // data access
  /**
   * Get the custom fitlers.
   * @return the filters
   */
  public CustomFilter[] getFilters() {
    return _filters;
  }
  
  /**
   * Get the number of custom filters.
   * @return the number of filters
   */
  public int getFilterCount() {
    return _filters.length;
  }
  
  /**
   * Get the indexed filter.
   * @param i filter index
   * @return the filter if the index valid; null otherwise
   */
  public CustomFilter getFilter(int i) {
    return isIndexValid(i) ? _filters[i] : null;
  }
  
  /**
   * Check if a filter index is valid.
   * @param i filter index
   * @return true if the index is valid; false otherwise
   */
  protected boolean isIndexValid(int i) {
    // A null filter array makes every index invalid.
    return i >= 0 && _filters != null && i < _filters.length;
  }
  
  /**
   * Set the selected filter index.
   * @param selectedIndex selected filter index
   */
  public void setSelectedIndex(int selectedIndex) {
    // An out-of-range index does not fail; it silently becomes UNSELECTED.
    _selectedIndex = isIndexValid(selectedIndex) ? selectedIndex : UNSELECTED;
  }
  
  /**
   * Get the selected filter index.
   * @return selected filter index
   */
  public int getSelectedIndex() {
    return _selectedIndex;
  }
  
  /**
   * Get the selected filter.
   * @return the selected filter or null if none selected
   */
  public CustomFilter getSelectedFilter() {
    // Indexing is safe only because setSelectedIndex stores in-range values or UNSELECTED.
    return (_selectedIndex != UNSELECTED && _filters != null) ? _filters[_selectedIndex] : null;
  }
  
  /**
   * Set the selected filter.
   * @param id ID of the selected filter
   * @return true if successful the filter was found; false otherwise
   */
  public boolean setSelectedFilter(String id) {
    if( id == null || id.length() == 0 ) {
      setSelectedIndex(UNSELECTED);
      return true; // allow unselected filter
    }
    // The first filter with a matching ID wins, so a later duplicate ID can never be selected this
    // way.
    for( int i = 0; i < _filters.length; i++ ) {
      if( _filters[i].getID().equals(id) ) {
        setSelectedIndex(i);
        return true;
      }
    }
    setSelectedIndex(UNSELECTED);
    return false;
  }
  
  /**
   * Sync the view with that of the server.
   * @param filterArr filter view from the server
   * @return index of the selected filter
   */
  public int sync(VPMFilter[] filterArr) {
    // The first filter that belongs to the server view wins. If none does, the group ends
    // unselected.
    for( int i = 0; i < _filters.length; i++ ) {
      if( _filters[i].belongsTo(filterArr) ) {
        setSelectedIndex(i);
        return i;
      }
    }
    setSelectedIndex(UNSELECTED);
    return UNSELECTED;
  }
  
  /**
   * Decode a filter group XML.
   * @param tree XML element for the filter group
   * @return decoded filter group
   * @throws ParseException if the XML format or value is invalid
   */
  public static FilterGroup decode(Element tree) throws ParseException {
    String id = decodeID(tree);
    // getElementsByTagName matches all descendants in document order, not only direct children.
    NodeList nl = tree.getElementsByTagName(FILTER_TAG);
    int nFilters = nl.getLength();
    CustomFilter[] filters = new CustomFilter[nFilters];
    for( int i = 0; i < nFilters; i++ )
      filters[i] = CustomFilter.decode((Element)nl.item(i));
    // getAttribute returns "" for an absent attribute, so a missing default means no selection.
    // Mandatory is true only for "true" in any case, and mandatory groups ignore the off label.
    String dfltID = tree.getAttribute(DEFAULT_TAG);
    String mandatory = tree.getAttribute(MANDATORY_TAG);
    String offLabel = tree.getAttribute(OFFLABEL_TAG);
    return mandatory.equalsIgnoreCase("true") ?
      new MandatoryFilterGroup(id, filters, dfltID) :
      new FilterGroup(id, filters, dfltID, offLabel);
  }
  
  /**
   * {@inheritDoc}
   */
  public void localize(NLSMapper mapper) {
    super.localize(mapper);
    for( int i = 0; i < _filters.length; i++ )
      _filters[i].localize(mapper);
    // The off label holds a key until this call replaces it with the mapped text.
    if( _offLabel != null )
      _offLabel = mapper.getWidgetStr(_offLabel);
  }

  public String getOffLabel() {
    return _offLabel;
  }
}
