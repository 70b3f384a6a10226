package com.lanvebex.vpm1.psnfilter.model;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import org.w3c.dom.Element;

/**
 * A part pasted from the clipboard: its uuid, which the server finds it by, and its name.
 */
public class Part {

  //
  // Constants
  //
  protected static final String UUID_TAG = "uuid";
  protected static final String NAME_TAG = "name";

  //
  // Attributes
  //
  protected String _uuid;
  protected String _name;

  //
  // Ctor
  //
  public Part(PELeaf leaf) {
    this(leaf.getUuid().toFullString(), leaf.getName());
  }

  protected Part(String uuid, String name) {
    _uuid = uuid;
    _name = name;
  }

  public String getName() {
    return _name;
  }

  //
  // XML codec: attributes only
  //
  public void encode(Element e) {
    e.setAttribute(UUID_TAG, _uuid);
    e.setAttribute(NAME_TAG, _name);
  }

  public static Part decode(Element e) {
    return new Part(e.getAttribute(UUID_TAG), e.getAttribute(NAME_TAG));
  }
}
