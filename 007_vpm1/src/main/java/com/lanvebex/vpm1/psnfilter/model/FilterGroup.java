package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FilterGroup extends NLSObject
{
  public FilterGroup(String id, CustomFilter[] filters, boolean mandatory)
  {
    super(id);

    _filters           = filters;
    _isMandatory       = mandatory;
    _selected          = UNSELECTED;
    _defaultFilterIndex = UNSELECTED;
  }

  public CustomFilter[] getFilters()
  {
    return _filters;
  }
  
  protected boolean isIndexValid(int filter)
  {
    return ((filter >= 0) && (_filters != null) && (filter < _filters.length));
  }

  public boolean isMandatory()
  {
    return _isMandatory;
  }

  public void setSelectedIndex(int filter)
  {
    // when mandatory, the selected filter cannot be null: if the index is invalid, use the default one.
    _selected = isIndexValid(filter) ? filter : (_isMandatory ? _defaultFilterIndex : UNSELECTED);
  }  

  public int getSelectedIndex()
  {
    return _selected;
  }
  
  public CustomFilter getSelectedFilter()
  {
    return ((_selected != UNSELECTED) && (_filters != null)) ? _filters[_selected] : null;
  }

  public boolean setSelectedFilter(String id)
  {
    if ((id == null) || (id.length() == 0))
    {
      setSelectedIndex(UNSELECTED);
      return true;
    }

    for (int i = 0; i < _filters.length; i++)
    {
      if (_filters[i].getID().equals(id))
      {
        setSelectedIndex(i);
        return true;
      }
    }
    
    setSelectedIndex(UNSELECTED);
    
    return false;
  }

  public boolean setDefaultFilter(String id)
  {
    for (int i = 0; i < _filters.length; i++)
    {
      if (_filters[i].getID().equals(id))
      {
        if (_selected == UNSELECTED) _selected = i;
        _defaultFilterIndex = i;
        return true;
      }
    }

    _defaultFilterIndex = UNSELECTED; 

    return false;
  }
  
  public static FilterGroup decode(Element xmlGroup) throws ParseException
  {
    String id = decodeID(xmlGroup);

    NodeList filterTags = xmlGroup.getElementsByTagName(FILTER_TAG);
    int      filters    = filterTags.getLength();

    CustomFilter[] filterList = new CustomFilter[filters];

    for (int i = 0; i < filters; i++)
    {
      Element xmlFilter =  (Element) filterTags.item(i);
      filterList[i]     = CustomFilter.decode(xmlFilter);
    }

    // read the mandatory attribute
    boolean mandatory = xmlGroup.getAttribute(MANDATORY_TAG).equalsIgnoreCase("true");
    FilterGroup fg    = new FilterGroup(id, filterList, mandatory);

    // read the default filter (required for a mandatory filter group)
    String dflt = xmlGroup.getAttribute(DEFAULT_TAG);
    if (dflt.length() == 0)
    {
      if (mandatory)
      {
        throw new ParseException("Mandatory FilterGroup " + id + " without default", 0);
      }
    }
    else if (!fg.setDefaultFilter(dflt))
    {
        throw new ParseException("Invalid selected filter: " + dflt, 0);
    }

    return fg;
  }

  public void localize(NLSMapper map)
  {
    super.localize(map);
    
    for (int i = 0; i < _filters.length; i++) _filters[i].localize(map);
  }
  
  protected int           _selected;
  protected CustomFilter[] _filters;
  protected boolean       _isMandatory;
  protected int           _defaultFilterIndex;
  
  public static final int UNSELECTED = -1;
  
  public static final String SEP = ";";
  
  public static final String XML_TAG      = "FilterGroup";
  
  public static final String FILTER_TAG  = "Filter";
  public static final String DEFAULT_TAG  = "default";
  public static final String MANDATORY_TAG = "mandatory";
}
