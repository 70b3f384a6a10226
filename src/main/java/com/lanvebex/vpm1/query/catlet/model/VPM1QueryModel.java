package com.lanvebex.vpm1.query.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

/**
 * The query model of a driver: its environments, the object types that can be queried in an
 * environment and their query attributes (over vpmQueryServices and vpmTypeServices).
 */
public class VPM1QueryModel
{
   private static Trace queryTrace = Trace.getInstance("VPM1QueryModel");

   private String _driverID   = null;
   private String _currentEnv = null;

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

   public VPM1QueryAttribute[] getObjectQueryAttributes(String objectAlias, String env)
   {
      return vpmQueryServices.get(_driverID).getObjectQueryAttributes(objectAlias, env);
   }

   public String[] getSimpleQueryOp(String env, String objectAlias)
   {
      return vpmQueryServices.getSimpleQueryOp(objectAlias, env);
   }
}
