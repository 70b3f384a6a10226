package com.lanvebex.index;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;

import java.util.ArrayList;
import java.util.Hashtable;

// La communication avec la V4 pour l'administration des index : la commande "IndexAdmin" du serveur
public class IndexRcvMsg {
  // Les trace
  private static Trace trace = Trace.getInstance("IndexRcvMsg");

  // Les environnements (EnvironmentForIndex), avec leurs objets et leurs attributs
  private ArrayList _db = new ArrayList();

  // Les noms des index enregistrés, dans l'ordre
  private ArrayList _index = new ArrayList();

  // Les mappages enregistrés : {nom de l'index, env#objet#table.attribut}
  private ArrayList _mapping = new ArrayList();

  // Lit les environnements, les objets et leurs attributs, et la définition des index enregistrée
  public IndexRcvMsg() {

    PAResult result = execute("Read", null);
    if( result.getError() != 0 ) {
      CommonSupport.sendNonAckMessage(1, result.getShortMessage());
      // On a read error the environments, index names and mappings all stay empty.
      return;
    }
    PAMaskIF mask = result.getMask();

    try {
      for(int i = 0; i < mask.getNumberOfAttributes(); i++) {

        PAAttribute attr = mask.getAttribute(i);

        if( attr.getAttributeName().equals("_Environment") ) {

          _db.add(new EnvironmentForIndex((String) attr.getProperty("_Name")));

        } else if( attr.getAttributeName().equals("_Object") ) {

          ObjectForIndex obj = new ObjectForIndex((String) attr.getProperty("_Table"), (String) attr.getProperty("_Name"));
          // Type 0 holds the part attributes and type 1 the object's own ones, matching the
          // PART_LIST choice in getMapping.
          addAttributes(obj, 0, attr.getProperty("_PartAttributes"), attr.getProperty("_PartAliases"));
          addAttributes(obj, 1, attr.getProperty("_Attributes"), attr.getProperty("_Aliases"));
          // The environment must come before its objects in the mask, because getEnvironment
          // returns null for a name not yet read.
          getEnvironment((String) attr.getProperty("_Env")).add(obj);

        } else if( attr.getAttributeName().equals("_IndexDefinition") ) {

          // Le nombre de mappage, puis pour chaque index : son nom, son nombre de mappage et ses mappages
          String def[] = (String[]) ((PAList) attr.getProperty("_List")).getValues();

          // def[0], the total mapping count, is skipped; each block is a name, its count, then
          // that many mappings. Example: {"3","A","2","e#o#t.x","e#o#t.y","B","1","e#o#t.z"} reads
          // A at k=1, B at k=5, then stops at k=8.
          for(int k = 1; k < def.length; k += 2 + Integer.parseInt(def[k + 1])) {
            _index.add(def[k]);
            for(int m = 0; m < Integer.parseInt(def[k + 1]); m++) {
              _mapping.add(new String[] { def[k], def[k + 2 + m] });
            }
          }
        }
      }
    } catch(PortalAccessException e) {
      // An error stops the reading, but what was read before it is kept.
      trace.println("IndexRcvMsg: " + e.getMessage());
    }
  }

  private static void addAttributes(ObjectForIndex obj, int type, Object names, Object aliases) {
    String n[] = (String[]) ((PAList) names).getValues();
    String a[] = (String[]) ((PAList) aliases).getValues();
    // Names and aliases are paired by position, so the alias list must be at least as long as the
    // name list.
    for(int i = 0; i < n.length; i++) {
      obj.add(type, new AttributeForIndex(n[i], a[i]));
    }
  }

  private EnvironmentForIndex getEnvironment(String name) {
    for(int i = 0; i < _db.size(); i++) {
      if( ((EnvironmentForIndex) _db.get(i)).getName().equals(name) ) {
        return (EnvironmentForIndex) _db.get(i);
      }
    }
    return null;
  }

  // Envoie une commande au serveur, les erreurs sont dans la réponse
  private PAResult execute(String action, PAList list) {

    Hashtable inputs = new Hashtable();
    PortalAccessModel pam = vpmPAMServices.getPAM();

    try {
      inputs.put("_commandKey", pam.getMaskOfstaticCommand("IndexAdmin").getIdent());
      inputs.put("_Action", action);
      if( list != null ) {
        inputs.put("_List", list);
      }
      return pam.executeCommand(inputs);
    } catch(PortalAccessException e) {
      trace.println("IndexRcvMsg::execute " + action + ": " + e.getMessage());
      // Error code 1 lets callers test getError() the same way as for a server error.
      return new PAResult(1, e.getMessage(), "IndexAdmin");
    }
  }

  public int getNbEnv() {
    return _db.size();
  }

  public String[] getEnv() {
    String env[] = new String[_db.size()];
    for(int i = 0; i < env.length; i++) {
      env[i] = ((EnvironmentForIndex) _db.get(i)).getName();
    }
    return env;
  }

  public ArrayList getDB() {
    return _db;
  }

  public ArrayList getObjectFromEnv(int envIndex) {
    return ((EnvironmentForIndex) _db.get(envIndex)).getObjects();
  }

  public String[] getIndex() {
    return (String[]) _index.toArray(new String[_index.size()]);
  }

  // Porte le mappage enregistré sur les attributs : env#objet#PART_LIST.attribut ou env#objet#objet.attribut
  public void getMapping() {

    for(int i = 0; i < _mapping.size(); i++) {

      String idx = ((String[]) _mapping.get(i))[0];
      String key[] = ((String[]) _mapping.get(i))[1].split("#");
      // split takes a regular expression, so the dot must be escaped.
      String attr[] = key[2].split("\\.");

      ObjectForIndex obj = getEnvironment(key[0]).getObject(key[1]);
      // Only the table name PART_LIST selects the part attributes; any other table selects the
      // object's own attributes.
      obj.getAttributeByName(attr[0].equals("PART_LIST") ? 0 : 1, attr[1]).setMapp(idx);
    }
  }

  // Enregistre la définition : null, ou "code:fichier" pour le fichier que le serveur n'a pas pu écrire
  public String saveIndexAdmin(ArrayList list) {

    PAResult result = execute("Save", new PAList(0, (String[]) list.toArray(new String[list.size()])));

    return (result.getError() == 0 ? null : result.getShortMessage());
  }
}
