package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * A named volume of the filter definition.
 */
public class Zone extends NLSObject {

  //
  // Constants
  //
  public static final String XML_TAG = "Zone";

  //
  // Attributes
  //
  protected Volume _volume;

  //
  // Ctor
  //
  public Zone(String id, Volume volume) {
    super(id);
    _volume = volume;
  }

  public Volume getVolume() {
    return _volume;
  }

  public String getTagName() {
    return XML_TAG;
  }

  //
  // Zones are found by their ids: a decoded zone is not localized
  //
  public int compareTo(Object o) {
    return _id.compareTo(((NLSObject) o).getID());
  }

  //
  // XML codec: attributes only
  //
  public void encode(Element e) {
    encodeID(e);
    _volume.encode(e);
  }

  public static Zone decode(Element e) throws ParseException {
    return new Zone(decodeID(e), Volume.decode(e));
  }
}
