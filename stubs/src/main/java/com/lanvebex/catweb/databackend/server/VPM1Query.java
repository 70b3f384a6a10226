// Part of the VPM1 server replacement: a query stream evaluated on parts. Header #CDMA.CATCON.<env>[.<alias>],
// terms [<alias>.]<TABLE>;<ATTR>;<OPER>;<V1>;<V2>; (%USER;<OPTION>;=;TRUE|FALSE;; for the options), AND/OR after their operands.
package com.lanvebex.catweb.databackend.server;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class VPM1Query
{
   private static final List OPERATORS = Arrays.asList(new String[] {"=", "<>", "<", ">", "<=", ">=", "LIKE", "START WITH", "WITH",
                                                                     "BETWEEN", "IS NULL", "IS NOT NULL"});

   private final VPM1Dictionary _dictionary;
   private String               _env;
   private String               _alias   = null;   // object of the terms without one
   private boolean              _allEnvs = false;
   private Vector<String[]>     _terms   = new Vector<String[]>();   // fields of a term, or {AND} / {OR}

   /** Reads the stream; the message of a wrong stream */
   public VPM1Query(VPM1Dictionary dictionary, String[] stream)
   {
      _dictionary = dictionary;
      if (stream.length == 0 || !stream[0].startsWith("#CDMA.CATCON."))
         throw new IllegalArgumentException("The query has no context line");
      String[] context = stream[0].substring(13).split("\\.", 2);
      _env = context[0];
      if (context.length > 1)
         _alias = context[1];
      int operands = 0;
      for (int i = 1; i < stream.length; i++) {
         String[] term = stream[i].trim().split(";", -1);
         if (term.length == 1 && (term[0].equals("AND") || term[0].equals("OR")))
            operands--;
         else if (term.length >= 5 && (term[0].equals("%USER") || OPERATORS.contains(term[2])))
            operands++;
         else
            throw new IllegalArgumentException("Wrong query line: " + stream[i]);
         if (operands < 1)
            throw new IllegalArgumentException("Operator without its two operands: " + stream[i]);
         if (term[0].equals("%USER") && term[1].equals("ALLENVIRONMENTS"))
            _allEnvs = term[3].equals("TRUE");
         _terms.addElement(term);
      }
      if (operands != 1)
         throw new IllegalArgumentException("The query has " + operands + " expressions without operator");
   }

   /** Whether the part (a row of parts.csv) satisfies the query */
   public boolean matches(String[] part)
   {
      if (!_allEnvs && !part[0].equals(_env))
         return false;
      Stack values = new Stack();
      for (String[] term : _terms) {
         if (term.length == 1) {
            boolean right = ((Boolean)values.pop()).booleanValue();
            boolean left = ((Boolean)values.pop()).booleanValue();
            values.push(Boolean.valueOf(term[0].equals("AND") ? left && right : left || right));
         }
         else
            values.push(Boolean.valueOf(term(term, part)));
      }
      return ((Boolean)values.pop()).booleanValue();
   }

   private boolean term(String[] term, String[] part)
   {
      if (term[0].equals("%USER"))
         return true;   // the options select no object themselves
      String alias = _alias;
      String table = term[0];
      int dot = table.indexOf('.');
      if (dot >= 0) {
         alias = table.substring(0, dot);
         table = table.substring(dot + 1);
      }
      if (alias != null && !alias.equals(_dictionary.getAlias(part[0], part[2])))
         return false;
      if (table.equals("*")) {
         Vector attributes = _dictionary.getQueryAttributes(part[0], part[2]);
         for (int i = 0; i < attributes.size(); i++)
            if (compare(_dictionary.getValue(part, (String)attributes.elementAt(i)), term[2], term[3], term[4]))
               return true;
         return false;
      }
      if (term[1].equals("$COID") || term[1].equals("$COMPID"))
         return compare("X'" + part[1] + "'", term[2], term[3], term[4]);
      return compare(_dictionary.getValue(part, table + "." + term[1]), term[2], term[3], term[4]);
   }

   private static boolean compare(String value, String oper, String v1, String v2)
   {
      if (oper.equals("IS NULL"))
         return value.length() == 0;
      if (oper.equals("IS NOT NULL"))
         return value.length() > 0;
      if (oper.equals("LIKE"))
         return like(value, v1);
      if (oper.equals("START WITH"))
         return value.startsWith(v1);
      if (oper.equals("WITH"))
         return like(value, "%" + v1 + "%");
      if (oper.equals("BETWEEN"))
         return value.length() > 0 && value.compareTo(v1) >= 0 && value.compareTo(v2) <= 0;
      int c = value.compareTo(v1);
      return oper.equals("=") ? c == 0 : oper.equals("<>") ? c != 0 : oper.equals("<") ? c < 0
           : oper.equals(">") ? c > 0 : oper.equals("<=") ? c <= 0 : c >= 0;
   }

   /** SQL LIKE: % any text, _ any character */
   private static boolean like(String value, String pattern)
   {
      StringBuffer regex = new StringBuffer();
      for (int i = 0; i < pattern.length(); i++) {
         char c = pattern.charAt(i);
         if (c == '%')
            regex.append(".*");
         else if (c == '_')
            regex.append('.');
         else
            regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
      }
      return value.matches(regex.toString());
   }

   /** The answer's table of lines: <Lines><Title>..</Title>..<Line><Value>..</Value>..</Line>..</Lines> */
   public static String toXml(String[] titles, Vector<String[]> lines)
   {
      StringBuffer xml = new StringBuffer("<Lines>");
      for (String title : titles)
         xml.append("<Title>").append(escape(title)).append("</Title>");
      for (String[] line : lines) {
         xml.append("<Line>");
         for (String value : line)
            xml.append("<Value>").append(escape(value)).append("</Value>");
         xml.append("</Line>");
      }
      return xml.append("</Lines>").toString();
   }

   private static String escape(String text)
   {
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }
}
