// Stand-in for the CATweb portal's attribute of an object type in the driver's type dictionary.
package com.lanvebex.catweb.databackend.dataType;

public class PEAttribute
{
   private final String   _name;
   private final String   _alias;
   private final String   _dbType;
   private final int      _queryVisibility;
   private final String[] _operators;
   private final String[] _authorizedValues;
   private final String[] _helpValues;
   private final String   _defaultValue;
   private final String[] _synonymValues;

   public PEAttribute(String name, String alias, String dbType, int queryVisibility, String[] operators,
                      String[] authorizedValues, String[] helpValues, String defaultValue, String[] synonymValues)
   {
      _name = name;
      _alias = alias;
      _dbType = dbType;
      _queryVisibility = queryVisibility;
      _operators = operators;
      _authorizedValues = authorizedValues;
      _helpValues = helpValues;
      _defaultValue = defaultValue;
      _synonymValues = synonymValues;
   }

   public String getName()                 { return _name; }
   public String getAlias()                { return _alias; }
   public String getDBType()               { return _dbType; }
   public int getQueryVisibility()         { return _queryVisibility; }
   public String[] getOperators()          { return _operators; }
   public String[] getAuthorizedValues()   { return _authorizedValues; }
   public String[] getHelpValues()         { return _helpValues; }
   public String getDefaultValue()         { return _defaultValue; }
   public String[] getSynonymValues()      { return _synonymValues; }
}
