package com.lanvebex.index;

import java.util.ArrayList;

// Un type d'objet d'un environnement et ses attributs (0 : ceux du PART_LIST, 1 : ceux de sa table)
public class ObjectForIndex {

  private String _tableName = null;
  private String _objectName = null;
  private ArrayList _attributes[] = { new ArrayList(), new ArrayList() };

  public ObjectForIndex(String tableName, String objectName) {
    _tableName = tableName;
    _objectName = objectName;
  }

  public String getTableName() {
    return _tableName;
  }

  public String getObjectName() {
    return _objectName;
  }

  public void add(int type, AttributeForIndex attr) {
    _attributes[type].add(attr);
  }

  public ArrayList getObjAttributes(int type) {
    return _attributes[type];
  }

  // L'attribut de ce libellé (type 0 : Part, 1 : autre)
  public AttributeForIndex getAttribute(int type, String alias) {
    for(int i = 0; i < _attributes[type].size(); i++) {
      if( ((AttributeForIndex) _attributes[type].get(i)).getAlias().equals(alias) ) {
        return (AttributeForIndex) _attributes[type].get(i);
      }
    }
    return null;
  }

  // L'attribut de ce nom (type 0 : Part, 1 : autre)
  public AttributeForIndex getAttributeByName(int type, String name) {
    for(int i = 0; i < _attributes[type].size(); i++) {
      if( ((AttributeForIndex) _attributes[type].get(i)).getName().equals(name) ) {
        return (AttributeForIndex) _attributes[type].get(i);
      }
    }
    return null;
  }

  // Le nom de l'attribut de ce libellé dans la table PART_LIST ou celle de l'objet
  public String getNameFromAlias(String table, String alias) {
    return getAttribute(table.equals("PART_LIST") ? 0 : 1, alias).getName();
  }
}
