/*
 * Handles name=value option lines whose value is read as a boolean. parse builds an option from a
 * line, toString renders it back as name=value, and translate turns it into a five-field query
 * line on the %USER table. Both renderings reuse one per-instance builder.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYOption
{

        // construction call
  protected QRYOption (String qryName, boolean qryValue)
  {
    _qryName = qryName;
    _value = qryValue;
    _sb = new StringBuilder();
  }

  public String getName()
  {
    return _qryName;
  }

  public boolean getValue()
  {
    return _value;
  }

  public String getValueAsString()
  {
    return getValue() ? "TRUE" : "FALSE";
  }

  public String toString()
  {
    // The builder is shared with translate, so it is cleared before each use.
    _sb.setLength(0);
    _sb.append(_qryName);
    _sb.append('=');
    _sb.append(getValueAsString());
    return _sb.toString();
  }

  public String translate()
  {
    _sb.setLength(0);
    // For name DEBUG and value true this builds "%USER;DEBUG;=;TRUE;;", the same five-field shape
    // a query line uses.
    _sb.append("%USER;");
    _sb.append(_qryName);
    _sb.append(";=;");
    _sb.append(getValueAsString());
    _sb.append(";;");
    return _sb.toString();
  }

  public static QRYOption parse (String line)
  {
          //  Tokenize
    Matcher m = QRYOPTION_RE.matcher(line);
    if (m.matches())
    {
      String name  = m.group(1);
      String value = m.group(2);
      // Only the exact text "TRUE" gives true, so "true", "YES" or "1" all become false.
      return new QRYOption(name, value.equals("TRUE"));
    }
    return null;
  }

  public static boolean isA(String line)
  {
    return QRYOPTION_RE.matcher(line).matches();
  }

  /**
   * Both sides must be word characters with no spaces. Unlike the other line patterns, trailing
   * whitespace is not accepted.
   */
  protected static final Pattern QRYOPTION_RE = Pattern.compile("^(\\w+)=(\\w+)$");

  private String        _qryName;
  private boolean       _value;
  private StringBuilder _sb; // for toString() and translate() methods
}
