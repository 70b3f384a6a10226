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
}
