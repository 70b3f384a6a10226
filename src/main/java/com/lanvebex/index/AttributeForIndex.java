package com.lanvebex.index;

// Un attribut d'un objet : son nom, son libellé et l'index sur lequel il est mappé
public class AttributeForIndex {

  private String _name = null;
  private String _alias = null;

  // Le nom de l'index, null si l'attribut n'est pas mappé
  private String _mapping = null;

  public AttributeForIndex(String name, String alias) {
    _name = name;
    _alias = alias;
  }

  public String getName() {
    return _name;
  }

  public String getAlias() {
    return _alias;
  }

  public String getMapping() {
    return _mapping;
  }

  public void setMapp(String indexName) {
    _mapping = indexName;
  }
}
