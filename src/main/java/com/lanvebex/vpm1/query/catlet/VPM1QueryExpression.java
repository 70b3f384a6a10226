package com.lanvebex.vpm1.query.catlet;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The readable form of a query stream: one text per element, in stream order. The text of an operator is
 * its whole sub-expression, so the last element holds the whole query.
 */
public class VPM1QueryExpression
{
   public static final String INDEX      = "INDEX";        // Vector of Integer: the element's position in the stream
   public static final String EXPRESSION = "EXPRESSION";   // Vector of String: the element's text

   private Hashtable _expression = new Hashtable();

   public VPM1QueryExpression(VPM1QueryStream stream)
   {
      Vector indexes = new Vector();
      Vector texts = new Vector();
      Stack operands = new Stack();
      for (int i = 0; i < stream.getNbElement(); i++) {
         VPM1QueryLine line = stream.getLine(i);
         String text;
         if (!line.isOp())
            text = criterion(line);
         else if (operands.size() < 2)
            text = line.getOp().getValue();
         else {
            String right = (String)operands.pop();
            text = "(" + operands.pop() + " " + line.getOp().getValue() + " " + right + ")";
         }
         operands.push(text);
         indexes.addElement(new Integer(i));
         texts.addElement(text);
      }
      _expression.put(INDEX, indexes);
      _expression.put(EXPRESSION, texts);
   }

   private static String criterion(VPM1QueryLine line)
   {
      VPM1QueryAttribute attr = line.getVPM1QueryAttribute();
      StringBuffer text = new StringBuffer((attr != null) ? attr.getLongName() : line.getTable() + "." + line.getAttribute());
      text.append(' ').append(line.getOperator());
      if (line.getOperand1() != null && line.getOperand1().length() > 0)
         text.append(' ').append(line.getOperand1());
      if (line.getOperand2() != null && line.getOperand2().length() > 0)
         text.append(' ').append(line.getOperand2());
      return text.toString();
   }

   public Hashtable getExpression()
   {
      return _expression;
   }
}
