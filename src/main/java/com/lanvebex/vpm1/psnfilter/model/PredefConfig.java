/*
 * Holds only an NLSObject identifier; decode reads it from the given XML element and returns a new
 * instance.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class PredefConfig extends NLSObject
{
  public PredefConfig(String id)
  {
    super(id);
  }

  public static PredefConfig decode(Element xmlConfig)
  {
    String id = decodeID(xmlConfig);
    
    return new PredefConfig(id);
  }

  public static final String XML_TAG = "PredefConfig";
}
