package com.lanvebex.vpm1.psnfilter.model;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * The bounding box of a part pasted from the clipboard, with the root of its structure, its position (the links from
 * that root) and whether the server has its space map.
 */
public class PartBBox extends Zone {

  //
  // Constants
  //
  public static final String XML_TAG = "PartBBox";
  protected static final String ROOT_TAG = "root";
  protected static final String MATRIX_TAG = "matrix";
  protected static final String SPACEMAP_TAG = "spacemap";

  //
  // Attributes
  //
  protected Part _part;
  protected String _rootId;
  protected String _matrix;
  protected boolean _spaceMapAvailable;

  //
  // Ctor
  //
  public PartBBox(Part part, Volume volume, String rootId, String matrix, boolean spaceMapAvailable) {
    super(part.getName(), volume);
    _part = part;
    _rootId = rootId;
    _matrix = matrix;
    _spaceMapAvailable = spaceMapAvailable;
  }

  public String getTagName() {
    return XML_TAG;
  }

  //
  // XML codec: attributes only
  //
  public void encode(Element e) {
    super.encode(e);
    _part.encode(e);
    e.setAttribute(ROOT_TAG, _rootId);
    e.setAttribute(MATRIX_TAG, _matrix);
    Utils.encodeBoolean(e, SPACEMAP_TAG, _spaceMapAvailable);
  }

  public static PartBBox decode(Element e) throws ParseException {
    return new PartBBox(Part.decode(e), Volume.decode(e), e.getAttribute(ROOT_TAG), e.getAttribute(MATRIX_TAG),
        Utils.decodeBoolean(e, SPACEMAP_TAG));
  }
}
