/*
 * Wraps a form of three query tabs (simple, intermediate and advanced), each driven by a
 * QueryHandler bound to that tab's widgets. Handlers are initialized lazily. init marks them all
 * stale when the environment changes and initializes only the first one. The tab change listener
 * initializes a tab's handler the first time that tab is selected. Reading a query asks the
 * selected tab's handler. Writing one resets every handler, offers the stream to each, and selects
 * the lowest-index tab that accepts it. The model, environment and object type from the last init
 * are kept for the later lazy initializations.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.advanced.AdvQueryHandler;
import com.lanvebex.vpm1.tree.selectobject.form.Query3PaneForm;
import com.lanvebex.vpm1.tree.selectobject.intermediate.InterQueryHandler;
import com.lanvebex.vpm1.tree.selectobject.simple.SimpleQueryHandler;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectQuery3 extends Query3PaneForm implements ChangeListener
{
   private VPM1QueryModel _model;
   private String _env;
   private String _objType;

   /**
    * Indexed by SIMPLE, INTERMEDIATE and ADVANCED; all three slots are filled in the constructor.
    */
   private HandlerInfo[] _handlers = new HandlerInfo[ObjectQuery3.HANDLER_COUNT];

   /**
    * Pairs a handler with its tab pane and the resource key of its tab title. inited is cleared
    * when the environment changes or a query is set.
    */
   private class HandlerInfo
   {
      public JPanel pane;
      public boolean inited;
      public final String resource;
      public QueryHandler handler;

      public HandlerInfo(QueryHandler h, JPanel p, String rsrc)
      {
         pane = p;
         handler = h;
         resource = rsrc;
         inited = false;
      }
   }

   /**
    * The loops run from FIRST_HANDLER to ADVANCED, so these indices must cover all HANDLER_COUNT
    * slots.
    */
   private static final int FIRST_HANDLER = 0;
   private static final int HANDLER_COUNT = 3;

   private static final int SIMPLE = 0;
   private static final int INTERMEDIATE = 1;
   private static final int ADVANCED = 2;

   public ObjectQuery3()
   {
      super();

      _handlers[SIMPLE] = new HandlerInfo(new SimpleQueryHandler(simpleOperCombo,
                                                         simpleValueText),
                                          simplePane,"t_simplePane");

      _handlers[INTERMEDIATE] = new HandlerInfo(new InterQueryHandler(jScrollPane1),
                                         intermediatePane, "t_intermediatePane");

      // The file query panel is hidden, and no handler is bound to it.
      fileQueryPanel.setVisible(false);

      _handlers[ADVANCED] = new HandlerInfo(new AdvQueryHandler(attrValuesPanel,
                                                                attrNameCombo,
                                                      attrOperCombo,
                                                             attrValue1Combo,
                                                             attrValue2Combo,
                                                             attrValue1Text,
                                                             attrValue2Text,
                                                             attrAddButton,
                                                             attrUpdateButton,
                                                             attrAndButton,
                                                             attrOrButton,
                                                             removeSelectedButton,
                                                             removeAllButton,
                                                             advQueryList),
                                            advancedPane,
                                            "t_advancedPane");
      // localize reads every slot's pane, so it must run after all three handlers are created.
      localize();


   }

   public void init(VPM1QueryModel model, String env, String objType)
   {
      // A null _env marks the first call. Re-initializing with the same environment keeps handlers
      // that are already initialized, along with their state.
      if ((_env == null) || (!_env.equals(env)))
      {
         for (int i=FIRST_HANDLER; i<=ADVANCED; i++) _handlers[i].inited = false;
      }
      _model = model;
      _env = env;
      _objType = objType;

      // Only the simple tab is initialized eagerly; the others wait for stateChanged.
      initHandler(FIRST_HANDLER,_model,_env,_objType);

      query3Pane.addChangeListener(this);
   }

   private void localize()
   {
      for (int i=0; i<_handlers.length; i++)
      {
         // A pane that is not in the tabbed pane gives -1 and keeps its title unset.
         int index = query3Pane.indexOfComponent(_handlers[i].pane);
         if (index != -1)  query3Pane.setTitleAt(index,SelObjLang.getWgtString(_handlers[i].resource));
      }
      ((TitledBorder)fileQueryPanel.getBorder()).setTitle(SelObjLang.getWgtString("t_queryFile"));
      fileAddButton.setText(SelObjLang.getWgtString("b_fileAddButton"));
      ((TitledBorder)attrQueryPanel.getBorder()).setTitle(SelObjLang.getWgtString("t_queryAttribute"));
      ((TitledBorder)jPanel3.getBorder()).setTitle(SelObjLang.getWgtString("t_edit"));

      attrAddButton.setText(SelObjLang.getWgtString("b_attrAddButton"));
      attrUpdateButton.setText(SelObjLang.getWgtString("b_attrUpdateButton"));
      attrAndButton.setText(SelObjLang.getWgtString("b_attrAndButton"));
      attrOrButton.setText(SelObjLang.getWgtString("b_attrOrButton"));

      ((TitledBorder)jPanel4.getBorder()).setTitle(SelObjLang.getWgtString("t_remove"));
      removeSelectedButton.setText(SelObjLang.getWgtString("b_removeSelectedButton"));
      removeAllButton.setText(SelObjLang.getWgtString("b_removeAllButton"));
      ((TitledBorder)jScrollPane4.getBorder()).setTitle(SelObjLang.getWgtString("t_resultQueryPane"));
   }

   public Component getView()
   {
      return query3Pane;
   }

   private int getSelectedQuery()
   {
      // Matching is by reference against the handler panes; -1 is returned when the selected
      // component is none of them.
      JPanel panel = (JPanel)query3Pane.getSelectedComponent();
      for(int i=0; i<_handlers.length; i++)
      {
         if (_handlers[i].pane == panel) return i;
      }
      return -1;
   }

   private void initHandler(int index, VPM1QueryModel model, String env, String objType)
   {
      // Out-of-range indices, such as -1, are ignored; an initialized handler is not initialized
      // again.
      if ((index >= FIRST_HANDLER) && (index < ObjectQuery3.HANDLER_COUNT))
      {
         if (!_handlers[index].inited)
         {
            _handlers[index].handler.init(model,env,objType);
            _handlers[index].inited = true;
         }
      }
   }

   /**
    * The newly selected tab's handler is initialized with the model, environment and object type
    * from the last init.
    */
   public void stateChanged(ChangeEvent evt)
   {
      int index = getSelectedQuery();
      if (index != -1) initHandler(index,_model,_env,_objType);
   }

   public VPM1QueryStream getVPM1QueryStream(boolean expandedQuery)
   {
      int index = getSelectedQuery();
      // With no recognized tab selected, there is no stream to return.
      if (index == -1) return null;
      return _handlers[index].handler.getVPM1QueryStream(expandedQuery);
   }

   public void setVPM1QueryStream(VPM1QueryModel model, VPM1QueryStream vqs)
   {
      // Every handler is reset and marked stale, so no handler keeps an old query and each is
      // re-initialized for the stream's environment and object.
      for (int i=ADVANCED; i>=FIRST_HANDLER; i--)
      {
         _handlers[i].handler.reset();
         _handlers[i].inited = false;
      }

      String env = vqs.getEnvironment();
      String objType = vqs.getObject();
      int result = -1;
      // Handlers are initialized with the stream's environment and object type rather than the
      // stored fields. Each accepting handler overwrites result while the loop runs downward, so
      // the lowest index wins. For example, if both simple (0) and advanced (2) accept, result
      // ends at 0 and the simple tab is shown.
      for (int i=ADVANCED; i>=FIRST_HANDLER; i--)
      {
         int handlerIndex = i;
         initHandler(handlerIndex,model,env,objType);
         if (_handlers[handlerIndex].handler.setVPM1QueryStream(vqs)) result = handlerIndex;
      }
      // If no handler accepts the stream, the current tab stays selected.
      if (result != -1) query3Pane.setSelectedIndex(result);
   }

   /**
    * Initializes the panes on the query model of the driver; a table restricts them to its attributes.
    */
   public void init(String driverID, String env, String objType, String table)
   {
      // A fresh model is built for each call, so this overload always re-initializes handlers
      // against a new model.
      VPM1QueryModel model = new VPM1QueryModel();
      model.initializeModel(driverID);
      model.setTable(table);
      init(model, env, objType);
   }

   /**
    * Shows the query on the query model given at init (of that driver).
    */
   public void setVPM1QueryStream(String driverID, VPM1QueryStream vqs)
   {
      setVPM1QueryStream(_model, vqs);
   }

   /**
    * Accepts the edited query. The panes keep it as it is until it is set again,
    * the dialogs keep the query to restore on Cancel: nothing to do here.
    */
   public void commitQuery()
   {
   }
}
