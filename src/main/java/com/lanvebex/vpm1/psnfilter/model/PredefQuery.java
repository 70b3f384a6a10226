/*
 * A query that can be named for display, decoded from an XML element together with its arguments.
 * decode collects every PredefQueryArg element under the query element in document order, decodes
 * each one, and reads the query's id from the element's id attribute. localize names the query and
 * each of its arguments with the same mapper.
 */
package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A query of the filter definition, with the arguments whose values the user gives.
 */
public class PredefQuery extends NLSObject
{
  public PredefQuery(String id, PredefQueryArg[] args)
  {
    super(id);

    _args = args;
  }

  public int getArgCount()
  {
    return _args.length;
  }

  public PredefQueryArg[] getArgs()
  {
    return _args;
  }

  public void localize(NLSMapper mapper)
  {
    super.localize(mapper);
    for (int i = 0; i < _args.length; i++) _args[i].localize(mapper);
  }

  public static PredefQuery decode(Element xmlQuery)
  {
    // getElementsByTagName searches all descendants, not just the direct children of the query
    // element.
    NodeList nl = xmlQuery.getElementsByTagName(PredefQueryArg.XML_TAG);
    PredefQueryArg[] args = new PredefQueryArg[nl.getLength()];
    for (int i = 0; i < args.length; i++) args[i] = PredefQueryArg.decode((Element) nl.item(i));

    // The id is null when the element has no id attribute.
    return new PredefQuery(decodeID(xmlQuery), args);
  }

  protected PredefQueryArg[] _args;

  public static final String XML_TAG = "PredefQuery";
}
