/*
 * An object known by an id, whose display name comes from an NLSMapper. Until localize runs, the
 * id stands in as the name. Names drive sorting and toString; ids drive XML encoding and lookup in
 * arrays.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class NLSObject implements Comparable {

  //
  // Constants
  //
  protected static final String ID_TAG = "id";
  protected static final String NAME_TAG = "name";

  //
  // Attributes
  //
  protected String _id;
  protected String _name;

  //
  // Ctor
  //
  public NLSObject(String id) {
    _id = id;
    _name = null;
  }

  public String getID() {
    return _id;
  }

  public String getName() {
    // Falls back to the id when no name was set, or when the mapper gave null.
    return _name == null ? _id : _name;
  }

  public String toString() {
    return getName();
  }

  //
  // NLS
  //
  public void localize(NLSMapper l) {
    // Called again, this replaces the name with whatever the mapper gives now.
    _name = l.getWidgetStr(_id);
  }

  //
  // Sort
  //
  /**
   * Compares two objects using the localized Name of the object, so this method must be called
   * after localization.
   */
  public int compareTo(Object o) {
    NLSObject nlso = (NLSObject) o;
    return getName().compareTo(nlso.getName());
  }

  //
  // XML codec
  //
  public void encodeID(Element e) {
    e.setAttribute(ID_TAG, _id);
  }

  protected static String decodeID(Element e) {
    return e.hasAttribute(ID_TAG) ? e.getAttribute(ID_TAG) : null;
  }

  public static NLSObject findByID(NLSObject[] nlsObjects, String id) {
    // A null or empty id never matches, so no object is returned for it.
    if (id == null || id.length() == 0)
      return null;

    // Returns the first object whose id matches, ignoring case: "abc" finds an object with id
    // "ABC".
    for (int j = 0; j < nlsObjects.length; j++)
      if (nlsObjects[j]._id.equalsIgnoreCase(id))
        return nlsObjects[j];

    return null;
  }
}
