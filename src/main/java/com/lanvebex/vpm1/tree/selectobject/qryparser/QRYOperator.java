/*
 * Recognises a logical connector line, AND or OR, and translate returns the captured word.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYOperator
{

  private String _oper;

  public static final String AND = "AND";
  public static final String OR  = "OR";

  private QRYOperator (
    String  oper)
  {
    _oper = oper;
  }

  public static QRYOperator parse (String line)
  {
    Matcher m = OPERATOR_RE.matcher(line);
    return (m.matches()) ? new QRYOperator(m.group(1)) : null;
  }

  public static boolean isA (String line)
  {
    return OPERATOR_RE.matcher(line).matches();
  }

  public String translate()
  {
    return _oper;
  }

  /**
   * Only uppercase AND or OR at the very start matches, so "and" or " OR" is rejected.
   */
  private static final Pattern OPERATOR_RE = Pattern.compile("^(AND|OR)\\s*$");
}
