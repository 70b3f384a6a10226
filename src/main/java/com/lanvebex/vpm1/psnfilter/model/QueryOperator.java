package com.lanvebex.vpm1.psnfilter.model;

// NLS Security Notice: this class provides a fixed list of NLS Strings.
public class QueryOperator extends NLSObject
{
  protected QueryOperator(String id, int value)
  {
    super(id);
    
    _value = value;
  }

  public int getValue() // don't send the id but its value
  {
    return _value;
  }

  public static final QueryOperator find(String id)
  {
    return (QueryOperator) findByID(TABLE, id);
  }
  
  protected int _value;

  public final static QueryOperator[] TABLE = new QueryOperator[] {
    new QueryOperator("and", 1),
    new QueryOperator("or", 2)
  };

  public static final QueryOperator DEFAULT = TABLE[0];

  public static final int AND = 1;
  public static final int OR  = 2;
}
