package com.lanvebex.vpm1.query.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.Vector;

/**
 * The query model of a driver: its environments, the object types that can be queried in an
 * environment and their query attributes (over vpmQueryServices and vpmTypeServices).
 */
public class VPM1QueryModel
{
   private static Trace queryTrace = Trace.getInstance("VPM1QueryModel");

   private String _driverID   = null;
   private String _currentEnv = null;
   private String _table      = null;

   public VPM1QueryModel()
   {
   }

   public void initializeModel(String driverID)
   {
      queryTrace.println("VPM1QueryModel::initializeModel [" + driverID + "]");
      _driverID = driverID;
   }

   public String getDriverID()
   {
      return _driverID;
   }

   public String[] getExistingEnvList()
   {
      return vpmTypeServices.get(_driverID).getEnvList();
   }

   /** The loaded environments, the default one first */
   public String[] getLoadedEnvList()
   {
      return vpmTypeServices.get(_driverID).getLoadedEnvList();
   }

   /** Opens the query context of the environment, once */
   public void setCurrentEnv(String env)
   {
      queryTrace.println("VPM1QueryModel::setCurrentEnv [" + env + "]");
      if (env.equals(_currentEnv))
         return;
      try {
         vpmTypeServices.get(_driverID).createContext("CATCON", "All", env);
      } catch (Throwable e) {
         queryTrace.println("VPM1QueryModel::setCurrentEnv cannot create the context of " + env);
      }
      _currentEnv = env;
   }

   public String[] getQueriableObjectList(String env)
   {
      return vpmQueryServices.get(_driverID).getQueriableObjectList(env);
   }

   /** The query attributes of the object, those of the table only when a table is set */
   public VPM1QueryAttribute[] getObjectQueryAttributes(String objectAlias, String env)
   {
      VPM1QueryAttribute[] attributes = vpmQueryServices.get(_driverID).getObjectQueryAttributes(objectAlias, env);
      if (_table == null || attributes == null)
         return attributes;
      Vector kept = new Vector();
      for (int i = 0; i < attributes.length; i++)
         if (_table.equals(attributes[i]._TableName))
            kept.addElement(attributes[i]);
      return (VPM1QueryAttribute[])kept.toArray(new VPM1QueryAttribute[kept.size()]);
   }

   public String[] getSimpleQueryOp(String env, String objectAlias)
   {
      return vpmQueryServices.getSimpleQueryOp(objectAlias, env);
   }

   /** Restricts the query attributes to those of one table of the objects (all of them when null) */
   public void setTable(String table)
   {
      _table = table;
   }
}
