/*
 * Classifies a raw query text line by trying each line kind's isA test in a fixed order. The first
 * kind that matches is returned, and UNKNOWN is returned if none match.
 */
package com.lanvebex.vpm1.tree.selectobject.qryparser;

public class QRYParser
{

  public static final int  CONTEXT = 1;
  public static final int  LINE    = 2;
  public static final int  OPERATOR= 3;
  public static final int  UNKNOWN = 0;
  public static final int  OPTION  = 4;

  public static int getLineType (String line)
  {
    // Line is tried first, then context, option and operator. A line accepted by more than one
    // test gets the earlier type.
    if (QRYLine.isA(line))
    {
      return LINE;
    }

    if (QRYContext.isA(line))
    {
      return CONTEXT;
    }
    if (QRYOption.isA(line))
    {
      return OPTION;
    }

    if (QRYOperator.isA(line))
    { 
      return OPERATOR;
    }

    return UNKNOWN;
  }

}
