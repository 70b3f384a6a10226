/*
 * Holds either a criterion or a logical operator, and isOp tells which. A criterion is five
 * strings with an optional model attribute. toString writes either kind as one line of the
 * stream's text form.
 */
package com.lanvebex.vpm1.query.catlet;

/**
 * An element of a query stream: a criterion TABLE;ATTR;OPER;VALUE1;VALUE2; or a logical operator.
 */
public class VPM1QueryLine
{
   private String             _table;
   private String             _attribute;
   private String             _operator;
   private String             _operand1;
   private String             _operand2;
   private VPM1QueryStreamOp  _op        = null;
   private VPM1QueryAttribute _attr      = null;   // the model attribute of the criterion, if known

   public VPM1QueryLine(String table, String attribute, String operator, String operand1, String operand2)
   {
      _table = table;
      _attribute = attribute;
      _operator = operator;
      _operand1 = operand1;
      _operand2 = operand2;
   }

   /**
    * The criterion fields stay null.
    */
   public VPM1QueryLine(VPM1QueryStreamOp op)
   {
      _op = op;
   }

   public String getTable()                  { return _table; }
   public String getAttribute()              { return _attribute; }
   public String getOperator()               { return _operator; }
   public String getOperand1()               { return _operand1; }
   public String getOperand2()               { return _operand2; }
   public void setOperator(String operator)  { _operator = operator; }
   public void setOperand1(String operand1)  { _operand1 = operand1; }

   public boolean isOp()
   {
      // A line built with a null operator therefore counts as a criterion whose fields are null.
      return _op != null;
   }

   public VPM1QueryStreamOp getOp()
   {
      return _op;
   }

   public void setVPM1QueryAttribute(VPM1QueryAttribute attr)
   {
      _attr = attr;
   }

   public VPM1QueryAttribute getVPM1QueryAttribute()
   {
      return _attr;
   }

   /** The line of the stream's text form */
   public String toString()
   {
      if (isOp())
         return _op.getValue();
      // Null operands print as empty. For example, table T, attribute A, operator =, and operands
      // x and null give T;A;=;x;;.
      return _table + ";" + _attribute + ";" + _operator + ";" + text(_operand1) + ";" + text(_operand2) + ";";
   }

   private static String text(String operand)
   {
      return (operand == null) ? "" : operand;
   }

   /** A simple query's criterion: the operator and value on any attribute */
   public VPM1QueryLine(String operator, String value)
   {
      // The * table and attribute mark a simple query, which VPM1QueryStream.isSimpleQuery checks
      // for.
      this("*", "*", operator, value, null);
   }
}
