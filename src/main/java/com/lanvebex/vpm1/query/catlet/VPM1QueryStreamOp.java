package com.lanvebex.vpm1.query.catlet;

/**
 * A logical operator of a query stream (AND, OR), written after its two operands.
 */
public class VPM1QueryStreamOp
{
   public static final String AND = "AND";
   public static final String OR  = "OR";

   private String _value;

   public VPM1QueryStreamOp(String value)
   {
      _value = value;
   }

   public String getValue()
   {
      return _value;
   }

   public boolean isAND()
   {
      return AND.equals(_value);
   }

   public String toString()
   {
      return _value;
   }
}
