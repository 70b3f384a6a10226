/*
 * Converts values to and from XML element attributes and finds a single named descendant element.
 * encodeStrings joins the results of a named no-argument getter, called by reflection on each
 * item, with a semicolon, and decodeStrings splits them again. Booleans are stored as "1" or "0".
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.lang.reflect.Method;
import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utils
{
  public static void encodeStrings(Element elem, String attributeName, Object[] list, Class c, String methodName)
  {
    // Null or empty arrays leave the attribute unset, which decodeStrings then reports as ZERO.
    if ((list == null) || (list.length == 0)) return;
    
    Method getter = null;
    try
    {
      getter = c.getMethod(methodName); // throws NoSuchMethodException
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    StringBuilder sb = new StringBuilder();
    
    for (int i = 0; i < list.length; i++)
    {
      try
      {
        // A failing call is printed and adds no text, but the separator is still written, so item
        // positions stay aligned.
        sb.append((String) getter.invoke(list[i])); // throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (i < list.length - 1) sb.append(SEP);
    }

    elem.setAttribute(attributeName, sb.toString());
  }

  public static String[] decodeStrings(Element elem, String attributeName)
  {
    if (!elem.hasAttribute(attributeName))
    {
      // A missing attribute decodes to no strings, unlike an empty value, which decodes to one
      // empty string.
      return ZERO;
    }
    
    String value = elem.getAttribute(attributeName);
    if (value.length() == 0)
    {
      return ONE;
    }
    
    // Limit -1 keeps trailing empty fields, so "a;" yields {"a", ""}.
    return value.split(SEP, -1/*preserve last separator*/);
  }

  public static Element getRootElement(Element elem, String root) throws ParseException
  {
    if (elem == null) return null;
    
    // Matches all descendants, not just direct children.
    NodeList nl = elem.getElementsByTagName(root);
    
    if (nl.getLength() == 1) return (Element) nl.item(0);
    
    if (nl.getLength() == 0) return null;
 
    throw new ParseException("Invalid number of " + root + " tags: " + nl.getLength(), 0);
  }
  
  public static void encodeBoolean(Element elem, String attributeName, boolean value)
  {
    elem.setAttribute(attributeName, value ? "1" : "0");
  }

  public static boolean decodeBoolean(Element elem, String attributeName)
  {
    // Any other value, including an absent attribute, reads as false.
    return "1".equals(elem.getAttribute(attributeName));
  }

  protected static final String SEP = ";";
  
  protected static final String[] ZERO = new String[0];
  
  protected static final String[] ONE = new String[] {""};
}
