package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

public class CustomFilter extends NLSObject
{
  public CustomFilter(String id)
  {
    super(id);
  }
  
  public static CustomFilter decode(Element xmlFilter)
  {
    String id = decodeID(xmlFilter);

    return new CustomFilter(id); 
  }
}
