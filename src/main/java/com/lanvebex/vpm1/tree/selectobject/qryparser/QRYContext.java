/*
 * Splits a context line shaped like "#CDMA.CATCON.PROD.param feature" into four fields and writes
 * it back. parse and isA share CONTEXT_RE, and translate emits only the first three fields.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRYContext
{

  private String _cdma;
  private String _catcon;
  private String _env;
  private String _obj;

  private QRYContext (
    String  cdma,
    String  catcon,
    String  env,
    String  obj)
  {
    _cdma = cdma;
    _catcon = catcon;
    _env = env;
    _obj = obj;
  }

  public QRYContext (String env)
  {
    // The object type stays null here, so getObjectType(true) needs an instance built by parse.
    this("CDMA", "CATCON", env, null);
  }

  public String getEnvironment ()
  {
    return _env;
  }

  public String getObjectType (boolean withTranslation)
  {
    // The match ignores case, so "Param Feature" also becomes "FEATSAMP".
    if (withTranslation && _obj.equalsIgnoreCase("param feature"))
      return "FEATSAMP";
    return _obj;
  }
    
  public static QRYContext parse (String line)
  {
    Matcher m = CONTEXT_RE.matcher(line);
    // A line that does not match gives null, not an exception.
    return (m.matches()) ? new QRYContext(m.group(1), m.group(2), m.group(3), m.group(4)) : null;
  }

  public static boolean isA (String line)
  {
    return CONTEXT_RE.matcher(line).matches();
  }

  public String translate()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("#").append(_cdma).append(".").append(_catcon).append(".").append(_env);
    return sb.toString();
  }

  /**
   * Group 4 is greedy, so trailing spaces stay in it: "#A.B.C.x " yields "x ".
   */
  private static final Pattern CONTEXT_RE = Pattern.compile("^#(\\w+)\\.(\\w+)\\.(\\w+)\\.(.+)\\s*$");

}
