// Part of the VPM1 server replacement: the type dictionary (environments, types, aliases, tables, query attributes) and the attribute values that parts.csv does not hold.
package com.lanvebex.catweb.databackend.server;

import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Hashtable;
import java.util.Vector;

public class VPM1Dictionary
{
   private Vector<String[]> _envs;                  // environment;loaded
   private Vector<String[]> _types;                 // type;root;environment;alias;tables;significant table
   private Vector<String[]> _attributes;            // type;environment;attribute;alias;DB type;visibility;operators;authorized;help;default;synonyms
   private Hashtable        _values = new Hashtable();   // COID;TABLE.NAME -> value
   private Vector           _defined = new Vector();     // PEType
   private VPM1Server       _server;

   VPM1Dictionary(VPM1Server server)
   {
      _server = server;
      _envs = server.read("environments.csv");
      _types = server.read("types.csv");
      _attributes = server.read("attributes.csv");
      for (String[] v : server.read("values.csv"))
         _values.put(v[0] + ";" + v[1], v[2]);
      for (String[] t : _types) {
         PEType type = server.getType(t[0]);
         type.define(t[2], t[3], "1".equals(t[1]), attributes(t[0], t[2]));
         if (!_defined.contains(type))
            _defined.addElement(type);
      }
   }

   private PEAttribute[] attributes(String type, String env)
   {
      Vector attributes = new Vector();
      for (String[] a : _attributes)
         if (a[0].equals(type) && a[1].equals(env))
            attributes.addElement(new PEAttribute(a[2], a[3], a[4], Integer.parseInt(a[5]), list(a[6]), list(a[7]), list(a[8]), a[9], list(a[10])));
      return (PEAttribute[])attributes.toArray(new PEAttribute[0]);
   }

   private static String[] list(String text)
   {
      return (text.length() == 0) ? new String[0] : text.split(",");
   }

   public String[] getEnvironments(boolean loadedOnly)
   {
      Vector envs = new Vector();
      for (String[] e : _envs)
         if (!loadedOnly || "1".equals(e[1]))
            envs.addElement(e[0]);
      return (String[])envs.toArray(new String[0]);
   }

   public PEType[] getTypes()
   {
      return (PEType[])_defined.toArray(new PEType[0]);
   }

   private String[] typeRow(String env, String alias)
   {
      for (String[] t : _types)
         if (t[2].equals(env) && t[3].equals(alias))
            return t;
      return null;
   }

   /** The alias of a type in an environment, null when the type is not there */
   public String getAlias(String env, String type)
   {
      for (String[] t : _types)
         if (t[2].equals(env) && t[0].equals(type))
            return t[3];
      return null;
   }

   public String getTables(String env, String alias)
   {
      String[] t = typeRow(env, alias);
      return (t == null) ? null : t[4];
   }

   public String getSignificantTable(String env, String alias)
   {
      String[] t = typeRow(env, alias);
      return (t == null) ? null : t[5];
   }

   /** The alias of the root type whose significant table is that table */
   public String getStartUpRoot(String env, String table)
   {
      for (String[] t : _types)
         if (t[2].equals(env) && t[5].equals(table) && "1".equals(t[1]))
            return t[3];
      return null;
   }

   /** The query attributes of a type in an environment, as TABLE.NAME */
   public Vector getQueryAttributes(String env, String type)
   {
      Vector names = new Vector();
      String alias = getAlias(env, type);
      for (String[] a : _attributes)
         if (a[0].equals(type) && a[1].equals(env) && !"0".equals(a[5]))
            names.addElement((a[2].indexOf('.') < 0) ? getSignificantTable(env, alias) + "." + a[2] : a[2]);
      return names;
   }

   /** The value of TABLE.NAME for a part: a column of parts.csv for its significant table, else values.csv, else "" */
   public String getValue(String[] part, String attribute)
   {
      int dot = attribute.indexOf('.');
      int column = _server.getType(part[2]).indexOf(attribute.substring(dot + 1));
      if (column >= 0 && attribute.substring(0, dot).equals(getSignificantTable(part[0], getAlias(part[0], part[2]))))
         return part[3 + column].trim();
      String value = (String)_values.get(part[1] + ";" + attribute);
      return (value == null) ? "" : value;
   }}
