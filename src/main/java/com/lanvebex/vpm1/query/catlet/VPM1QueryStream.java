package com.lanvebex.vpm1.query.catlet;

import java.util.Vector;

/**
 * A query on one object type of an environment: a postfix stream of criteria and AND/OR operators.
 * Its text form is the context line #CDMA.CATCON.<env>.<object>, then one line per element, an operator
 * after its two operands.
 */
public class VPM1QueryStream
{
   private static final String CONTEXT = "#CDMA.CATCON.";

   private String _env    = null;
   private String _object = null;
   private Vector _lines  = new Vector();   // VPM1QueryLine, operators included

   public VPM1QueryStream()
   {
   }

   public VPM1QueryStream(VPM1QueryLine line)
   {
      _lines.addElement(line);
   }

   public void setContext(String env, String object)
   {
      _env = env;
      _object = object;
   }

   public String getEnvironment()
   {
      return _env;
   }

   public String getObject()
   {
      return _object;
   }

   /** Reads the text form (lines separated by '\n'): the context and the elements replace the present ones */
   public void setQueryStreamURL(String text)
   {
      _env = null;
      _object = null;
      _lines.removeAllElements();
      String[] lines = text.split("\n");
      for (int i = 0; i < lines.length; i++) {
         String line = lines[i].trim();
         String[] fields = line.split(";", -1);
         if (line.startsWith(CONTEXT) && line.indexOf('.', CONTEXT.length()) > 0) {
            int dot = line.indexOf('.', CONTEXT.length());
            setContext(line.substring(CONTEXT.length(), dot), line.substring(dot + 1));
         }
         else if (line.equals(VPM1QueryStreamOp.AND) || line.equals(VPM1QueryStreamOp.OR))
            _lines.addElement(new VPM1QueryLine(new VPM1QueryStreamOp(line)));
         else if (fields.length >= 5)
            _lines.addElement(new VPM1QueryLine(fields[0], fields[1], fields[2], fields[3], fields[4]));
      }
   }

   /** The text form, one line per element, after the context line when asked */
   public String[] getQueryStream(boolean withContext, boolean withOperators)
   {
      Vector text = new Vector();
      if (withContext)
         text.addElement(CONTEXT + _env + "." + _object);
      for (int i = 0; i < _lines.size(); i++)
         if (withOperators || !getLine(i).isOp())
            text.addElement(getLine(i).toString());
      return (String[])text.toArray(new String[0]);
   }

   /** The text form as the select-object dialogs on a driver write it: the same lines */
   public String[] getQueryStream0(boolean withContext, boolean withOperators)
   {
      return getQueryStream(withContext, withOperators);
   }

   public int getNbElement()
   {
      return _lines.size();
   }

   public VPM1QueryLine getLine(int index)
   {
      return (VPM1QueryLine)_lines.elementAt(index);
   }

   /** Appends a criterion, or an operator when the stream holds two operands for it */
   public boolean add(VPM1QueryLine line)
   {
      if (line == null || (line.isOp() && !canAddOp()))
         return false;
      _lines.addElement(line);
      return true;
   }

   public boolean add(VPM1QueryStreamOp op)
   {
      return add(new VPM1QueryLine(op));
   }

   /** True when at least two operands wait for an operator */
   public boolean canAddOp()
   {
      int operands = 0;
      for (int i = 0; i < _lines.size(); i++)
         operands += getLine(i).isOp() ? -1 : 1;
      return operands >= 2;
   }

   public void replaceLine(int index, VPM1QueryLine line)
   {
      _lines.setElementAt(line, index);
   }

   public void replaceLine(int index, VPM1QueryStreamOp op)
   {
      _lines.setElementAt(new VPM1QueryLine(op), index);
   }

   public void removeLine(int index)
   {
      _lines.removeElementAt(index);
   }

   /** Removes the elements, keeps the context */
   public void clearCriteria()
   {
      _lines.removeAllElements();
   }

   /** 1 when the stream is a simple query (one criterion on any attribute), else 0 */
   public int isSimpleQuery()
   {
      return (_lines.size() == 1 && !getLine(0).isOp() && "*".equals(getLine(0).getTable())) ? 1 : 0;
   }
}
