/*
 * Builds a predefined query argument holding only the identifier that decodeID reads from an XML
 * element.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class PredefQueryArg extends NLSObject
{
  public PredefQueryArg(String id)
  {
    super(id);
  }

  public static PredefQueryArg decode(Element xmlArg)
  {
    return new PredefQueryArg(decodeID(xmlArg));
  }

  public static final String XML_TAG = "PredefQueryArg";
}
