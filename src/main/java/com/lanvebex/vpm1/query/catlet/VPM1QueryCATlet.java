/*
 * Runs object queries for one driver and shows their results in a single query view built by the
 * constructor. The setters store the launch parameters, which start reads once to fill the
 * environments and object types and then, optionally, to show the fathers of stored objects or the
 * features of one object. After start, the view's events drive the CATlet through queryRequested:
 * changing the environment or object type reloads the attributes, and submitting or counting runs
 * the view's query. The last query submitted for results is kept so a sort event can run it again
 * in the new column order.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.query.catlet.view.VPM1QueryView;
import com.lanvebex.vpm1.query.event.VPM1QueryEvent;
import com.lanvebex.vpm1.query.event.VPM1QueryListener;
import com.lanvebex.vpm1.query.event.VPM1QueryViewITF;

import java.beans.PropertyVetoException;
import java.util.Vector;

/** A CATlet to query the objects of an environment, and to show the fathers or the features of objects */
public class VPM1QueryCATlet extends CATlet implements VPM1QueryListener
{
   private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");

   /**
    * Read only in start, so each setter must be called before start to take effect.
    */
   private String _param_driver_id     = null;   // driverID
   private String _param_objectName    = null;   // objectName: the alias of the object type
   private String _param_envName       = null;   // envName
   private String _param_uuidList      = null;   // uuidList: the store key of the objects whose fathers are shown
   private String _param_uuidQueryFeat = null;   // uuidQueryFeat: the object whose features are shown

   /**
    * Only result queries are kept here; count runs leave it unchanged.
    */
   private VPM1QueryStream _query = null;        // the query last run, run again in the order of a sort column

   public VPM1QueryCATlet()
   {
      queryTrace.println("VPM1QueryCATlet::VPM1QueryCATlet");
      try {
         // A vetoed name is ignored and the CATlet keeps its former name.
         setCATletName(VPM1QueryLanguage.getWidgetsString("VPM1QueryCATlet_name"));
      } catch (PropertyVetoException e) { }
      views = new ViewInterface[1];
      views[0] = new VPM1QueryView();
   }

   private VPM1QueryViewITF getView()
   {
      // The view built in the constructor must implement VPM1QueryViewITF, or this cast fails.
      return (VPM1QueryViewITF)views[0];
   }

   public void start()
   {
      queryTrace.println("VPM1QueryCATlet::start");
      add(views[0].getGUI());
      getView().addVPM1QueryListener(this);
      vpmTypeServices types = vpmTypeServices.get(_param_driver_id);
      getView().setEnvList(types.getEnvList(), null);
      // Without an envName parameter, the first loaded environment is shown; an empty loaded list
      // would throw here.
      showEnvironment((_param_envName != null) ? _param_envName : types.getLoadedEnvList()[0], _param_objectName);
      getView().initializeOptions();

      // When both parameters are set, only the uuidList one is used.
      if (_param_uuidList != null) {
         // The stored value must be a Vector of PELeaf, or the casts fail.
         Vector leaves = (Vector)dataObjectStore.get(_param_uuidList);
         String[] uuids = new String[leaves.size()];
         for (int i = 0; i < uuids.length; i++)
            uuids[i] = ((PELeaf)leaves.elementAt(i)).getUuid().toFullString();
         showResult(vpmQueryServices.queryFromUUID(uuids, false, true));
      }
      else if (_param_uuidQueryFeat != null) {
         // Characters 16 to 33 of the UUID string, trimmed, are looked up as the type; a string
         // shorter than 34 characters throws.
         PEType type = types.getType(_param_uuidQueryFeat.substring(16, 34).trim());
         String alias = (type == null) ? null : type.getAlias(getView().getCurrentEnv());
         // Without a type or alias for the current environment, null is handed to showResult; the
         // alias serves as both the object and the alias argument.
         showResult((alias == null) ? null : vpmQueryServices.queryFeatureFromUUID(_param_uuidQueryFeat, alias, alias, getView().getCurrentEnv(), false, true));
      }
   }

   /** Lists the object types of the environment, and shows the one given (the first if not there) */
   private void showEnvironment(String env, String objectName)
   {
      // The environment is set on the view before its object list, so the list and the current
      // object belong to it.
      getView().setCurrentEnv(env);
      getView().setObjectList(vpmQueryServices.get(_param_driver_id).getQueriableObjectList(env));
      // Without a name, the view keeps whichever object the new list leaves selected.
      if (objectName != null)
         getView().setCurrentObject(objectName);
      showObject();
   }

   /** The query attributes and simple query operators of the object type chosen */
   private void showObject()
   {
      String env = getView().getCurrentEnv();
      String alias = getView().getCurrentObject();
      getView().setQueryAttributes(vpmQueryServices.get(_param_driver_id).getObjectQueryAttributes(alias, env));
      getView().setSimpleQueryOperator(vpmQueryServices.getSimpleQueryOp(alias, env));
      // Column 0 means no sort: runQuery then sends null as the sort argument.
      getView().SetSortCol(null, 0);
   }

   private void showResult(VPM1QueryResult result)
   {
      // A result is shown, replacing the present rows, only when the view reports no error for it.
      if (!getView().displayError(result))
         getView().setResult(result, true, true);
   }

   public void queryRequested(VPM1QueryEvent evt)
   {
      queryTrace.println("VPM1QueryCATlet::queryRequested " + evt.getID());
      switch (evt.getID()) {
         case VPM1QueryEvent.ENV_CHANGED:
            showEnvironment(getView().getCurrentEnv(), null);
            break;
         case VPM1QueryEvent.OBJECT_CHANGED:
            showObject();
            break;
         case VPM1QueryEvent.SUBMIT:
         case VPM1QueryEvent.COUNT:
            runQuery(evt.getID() == VPM1QueryEvent.COUNT);
            break;
         case VPM1QueryEvent.SORT:
            // A sort before any result query is ignored; otherwise the kept query replaces the
            // rows in the new order.
            if (_query != null)
               runQuery(_query, false, true);
            break;
      }
   }

   /** Runs the query of the view on its object type */
   private void runQuery(boolean count)
   {
      VPM1QueryStream stream = getView().getQueryData();
      // A view that gives no stream makes the request do nothing.
      if (stream == null)
         return;
      stream.setContext(getView().getCurrentEnv(), getView().getCurrentObject());
      if (!count)
         _query = stream;
      // Results are appended instead of replaced when the view asks to add results.
      runQuery(stream, count, !getView().isAddResults());
   }

   /** Runs a query in the order of the sort column: the parts, objects and fathers found, or their number */
   private void runQuery(VPM1QueryStream stream, boolean count, boolean replace)
   {
      String env = stream.getEnvironment();
      String alias = stream.getObject();
      String object = vpmQueryServices.get(_param_driver_id).getVPMV4NameFromAlias(alias, env);
      int sortCol = getView().GetSortCol();
      CommonSupport.showWaitingCursor();
      // Always asks for page 1 with the view's page size; sort column 3, for example, is sent as
      // "3".
      VPM1QueryResult result = vpmQueryServices.executeQuery(_param_driver_id, object, alias, env, stream.getQueryStream(true, true),
                                                             1, getView().getNbResultPerPage(), false, true, count, false,
                                                             (sortCol == 0) ? null : String.valueOf(sortCol));
      CommonSupport.hideWaitingCursor();
      if (getView().displayError(result))
         return;
      if (count)
         getView().setCount(result);
      else {
         getView().setResult(result, true, replace);
         // The sort column is recorded with the object's name, so the view knows which query it
         // orders.
         getView().SetSortCol(object, sortCol);
      }
   }

   /** The simple query becomes "= <name>" of the node copied last */
   public void FillQueryFromCopiedNode(VPM1QueryEvent evt)
   {
      // Only the first node of the last clipboard selection is used; an empty or null selection
      // leaves the query unchanged.
      PELeaf[] copied = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLastSelection();
      if (copied != null && copied.length > 0)
         getView().setQueryStream(new VPM1QueryStream(new VPM1QueryLine("=", copied[0].getName())), evt.getQueryType());
   }

   public void setDriverID(String aDriverID)
   {
      _param_driver_id = aDriverID;
   }

   public void setObjectName(String aObjectName)
   {
      _param_objectName = aObjectName;
   }

   public void setEnvName(String aEnvName)
   {
      _param_envName = aEnvName;
   }

   /**
    * The argument is the dataObjectStore key of the leaves, not the UUIDs themselves.
    */
   public void setUuidList(String aUuidListKey)
   {
      _param_uuidList = aUuidListKey;
   }

   public void setUuidQueryFeat(String aUuid)
   {
      _param_uuidQueryFeat = aUuid;
   }
}
