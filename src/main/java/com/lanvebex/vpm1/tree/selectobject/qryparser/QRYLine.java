/*
 * Recognises one condition line of a query text and rewrites it back into the same
 * semicolon-separated form, optionally prefixed. parse or isA matches the whole line against one
 * pattern, and translate joins the five captured fields with semicolons. A context set through
 * setContext is shared by every instance, so it must be set before translate is called to get the
 * prefix.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYLine
{

  private String _table;
  private String _attr;
  private String _opr;
  private String _opn1;
  private String _opn2;

  /**
   * Static, so setting it changes the prefix produced by every line translated afterwards, until
   * it is reset to null.
   */
  private static QRYContext _ctxt;

  private QRYLine (
    String  table,
    String  attr,
    String  opr,
    String  opn1,
    String  opn2)
  {
    _table = table;
    _attr = attr;
    _opr = opr;
    _opn1 = opn1;
    _opn2 = opn2;
  }

  public static QRYLine parse (String line)
  {
    Matcher m = LINE_RE.matcher(line);
    // A line that does not match yields null, so callers should test with isA first or check the
    // result.
    return (m.matches()) ? new QRYLine(m.group(1), m.group(2), m.group(3), m.group(4), m.group(5)) : null;
  }

  public static boolean isA (String line)
  {
    return LINE_RE.matcher(line).matches();
  }

  public static void setContext (QRYContext ctxt)
  {
    _ctxt = ctxt;
  }

  public String translate()
  {
    StringBuilder sb = new StringBuilder();

        // prefix with the context object type ("param feature" becomes FEATSAMP)
    if (_ctxt != null)
    {
      sb.append(_ctxt.getObjectType(true));
      sb.append('.');
    }
    sb.append(_table);
    sb.append(';');
    sb.append(_attr);
    sb.append(';');
    sb.append(_opr);
    sb.append(';');
    sb.append(_opn1);
    sb.append(';');
    sb.append(_opn2);
    sb.append(';');
    return sb.toString();
  }

  /**
   * The first three fields must be non-empty and the last two may be empty, e.g.
   * "PART;NAME;=;A*;;" gives opn1 "A*" and opn2 "". Trailing whitespace is allowed but leading
   * whitespace is not.
   */
  private static final Pattern LINE_RE = Pattern.compile("^([^;]+);([^;]+);([^;]+);([^;]*);([^;]*);\\s*$");
}
