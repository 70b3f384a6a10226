/*
 * Describes a filter by an id plus a class and lib pair, read from an XML element's attributes. It
 * matches itself against the active VPMFilter entries by comparing both values.
 */
package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.vpm1.psnfilter.VPMFilter;

import org.w3c.dom.Element;

public class CustomFilter extends NLSObjectWithDescription {

  //
  // Constants
  //
  protected static final String CLASS_TAG = "class";
  protected static final String LIB_TAG = "lib";

  //
  // Attributes
  //
  protected String _klass, _lib;

  //
  // Ctor
  //
  public CustomFilter(String id, String klass, String lib) {
    super(id);
    _klass = klass;
    _lib = lib;
  }

  //
  // True if one of the active filters has the same class and lib
  //
  public boolean belongsTo(VPMFilter[] filtersActive) {
    // Linear scan in which class and lib must both match the same entry; an empty array returns
    // false.
    for (int i = 0; i < filtersActive.length; i++) {
      if (_klass.equals(filtersActive[i].klass) && _lib.equals(filtersActive[i].lib)) {
        return true;
      }
    }
    return false;
  }

  //
  // XML codec
  //
  public static CustomFilter decode(Element e) {
    String id = decodeID(e);
    String klass = e.getAttribute(CLASS_TAG);
    String lib = e.getAttribute(LIB_TAG);
    return new CustomFilter(id, klass, lib);
  }
}
