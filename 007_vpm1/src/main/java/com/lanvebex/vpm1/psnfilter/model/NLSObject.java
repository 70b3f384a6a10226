package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public abstract class NLSObject implements Comparable
{
  public NLSObject(String id)
  {
    _id   = id;
    _name = null;
  }
  
  public String getID()
  {
    return _id;
  }
  
  // the NLS Name is set when localizing the object
  public String getName()
  {
    return (_name == null) ? _id : _name;
  }
  
  public String toString()
  {
    return getName();
  }
  
  public void localize(NLSMapper map)
  {
    _name = map.getWidgetStr(_id);
  }
  
  /**
   * Compares two objects using the localized Name of the object, so this method must be called
   * after localization.
   */
  public int compareTo(Object o)
  {
    return getName().compareTo(((NLSObject) o).getName());
  }

  public void encodeID(Element xmlFilter)
  {
    xmlFilter.setAttribute(ID_TAG, _id);
  }

  protected static String decodeID(Element xmlFilter)
  {
    return xmlFilter.hasAttribute(ID_TAG) ? xmlFilter.getAttribute(ID_TAG) : null;
  }
  
  public static NLSObject findByID(NLSObject[] list, String id)
  {
    if ((id == null) || (id.length() == 0)) return null;
    
    for (int i = 0; i < list.length; i++) if (list[i]._id.equalsIgnoreCase(id)) return list[i];

    return null;
  }

  protected String _id;     // the unique and non-localized identifier of the object
  protected String _name;   // the localized name of the object
  
  protected static final String ID_TAG = "id";

  protected static final String NAME_TAG = "name";
}
