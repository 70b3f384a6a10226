package com.lanvebex.vpm1.query.catlet;

/**
 * A query attribute of an object type in an environment, with its table, values and operators.
 */
public class VPM1QueryAttribute
{
   public String   _Name;
   public String   _Alias;
   public String   _TableName;
   public String   _TableAlias;
   public String   _Env;
   public String   _TypeName;
   public String   _ObjectAlias;
   public String   _DBType;
   public String[] _AuthorizedValue;
   public String[] _SynonymeValue;
   public String   _DefaultValue;
   public String[] _QueryOperator;

   public VPM1QueryAttribute(String name, String alias, String table, String tableAlias, String env, String typeName,
                             String objectAlias, String dbType, String[] authorizedValues, String[] synonymValues,
                             String defaultValue, String[] operators)
   {
      _Name = name;
      _Alias = alias;
      _TableName = table;
      _TableAlias = tableAlias;
      _Env = env;
      _TypeName = typeName;
      _ObjectAlias = objectAlias;
      _DBType = dbType;
      _AuthorizedValue = authorizedValues;
      _SynonymeValue = synonymValues;
      _DefaultValue = defaultValue;
      _QueryOperator = operators;
   }

   /** The name shown to the user, unique in the object: table alias and attribute alias */
   public String getLongName()
   {
      return _TableAlias + "." + _Alias;
   }

   // DB types and operators as the server's dictionary spells them
   public static final String DATE      = "DATE";
   public static final String TIME      = "TIME";
   public static final String TIMESTAMP = "TIMESTAMP";
   public static final String BETWEEN   = "BETWEEN";
   public static final String ISNULL    = "IS NULL";
   public static final String ISNOTNULL = "IS NOT NULL";

   private String   _operator = null;   // the criterion the user gives on the attribute
   private String[] _values   = null;

   public void setOperator(String operator)
   {
      _operator = operator;
   }

   public void setValues(String[] values)
   {
      _values = values;
   }

   /** The criterion TABLE;ATTR;OPER;VALUE1;VALUE2; of the operator and values: the second value only for BETWEEN, none for the null tests */
   public VPM1QueryLine getQueryLine()
   {
      boolean noValue = ISNULL.equals(_operator) || ISNOTNULL.equals(_operator) || _values == null;
      VPM1QueryLine line = new VPM1QueryLine(_TableName, _Name, _operator, noValue ? "" : _values[0],
                                             !noValue && BETWEEN.equals(_operator) ? _values[1] : "");
      line.setVPM1QueryAttribute(this);
      return line;
   }
}
