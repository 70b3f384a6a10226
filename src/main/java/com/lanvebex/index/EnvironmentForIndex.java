package com.lanvebex.index;

import java.util.ArrayList;

// Un environnement et ses types d'objet (ObjectForIndex), dans l'ordre des lignes de sa table
public class EnvironmentForIndex {

  private String _name = null;
  private ArrayList _objects = new ArrayList();

  public EnvironmentForIndex(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public void add(ObjectForIndex obj) {
    _objects.add(obj);
  }

  public ArrayList getObjects() {
    return _objects;
  }

  public ObjectForIndex getObject(int row) {
    return (ObjectForIndex) _objects.get(row);
  }

  // L'objet de cette table
  public ObjectForIndex getObject(String tableName) {
    for(int i = 0; i < _objects.size(); i++) {
      if( getObject(i).getTableName().equals(tableName) ) {
        return getObject(i);
      }
    }
    return null;
  }
}
