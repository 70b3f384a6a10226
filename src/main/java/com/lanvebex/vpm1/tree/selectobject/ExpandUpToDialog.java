/*
 * Adapts the inherited object query dialog to the expand-up-to operation. The constructor removes
 * the option boxes, the object type selector and the apply button, and puts an ObjectQuery3 tab
 * pane in the grid cell of the types pane. envChanged works out the part object name for the
 * environment and initializes that pane on it. getQuery reads the stream from the pane's selected
 * tab, and setQuery parses text lines back into the pane, accepting only queries on that part
 * object. Failures are reported through setErrorMessage rather than by exceptions.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

/**
 *  Query Dialog Used for the expand up to operation
 *
 *  @see ExpandUpToQuery
 */
public class ExpandUpToDialog extends ObjectQueryDialog implements ActionListener
{
   protected String[] _objs;
   protected JTabbedWithClose _objPane;

   protected HashMap _objMap;
   protected HashMap _optMap;
   protected Vector  _lineVec = new Vector();

   protected ObjectQuery3 _q3pane;

   protected String _part_name;

   /**
    * Message prefixes for setQuery failures; the environment and object messages get the offending
    * value appended.
    */
   protected String _err_inv_qry_msg = SelObjLang.getMsgString("INVALID_QRY_FILE");
   protected String _err_inv_env_msg = SelObjLang.getMsgString("INVALID_QRY_ENV");
   protected String _err_inv_obj_msg = SelObjLang.getMsgString("INVALID_QRY_OBJ");   

   /**
    * Table name given to TypeHelper to find the configured start root for the part object.
    */
   private static final String PART_TABLE = "PART_LIST";

   /**
    * Constructor ExpandUpToDialog
    */
   public ExpandUpToDialog(Frame parent, boolean modal, String topKey)
   {
      super(parent, modal, topKey);

      Component[] comps =
      {
         option1Box, option2Box, option3Box, option4Box,allEnvBox,
         objTypeLabel, objTypeCombo
      };

      for (int i=0; i<comps.length; i++)
      {
         optionsPane.remove( comps[i]);
      }

      bottomPane.remove(applyButton);

      //take care of configurable part objName
      Container tp = getContentPane();
      GridBagLayout gbag = (GridBagLayout)tp.getLayout();
      // Reusing the types pane's constraints puts the query pane in exactly the grid cell it
      // vacates.
      GridBagConstraints gbcons = gbag.getConstraints(typesPane);
      tp.remove(typesPane);

      _q3pane = new ObjectQuery3();
      tp.add(_q3pane.getView(), gbcons);

      pack();
  }

   /**
    * init the interface by an environment
    */
   public boolean envChanged(String env)
   {
      // An unchanged environment returns at once, so the tabs keep their state; every path returns
      // true.
      if (env.equals(_current_env)) return true;
      _current_env = env;
      _model.setCurrentEnv(_current_env);
      _model.getQueriableObjectList(_current_env);

      String startRoot = TypeHelper.getStartUpFrom(_model.getDriverID(), _current_env,PART_TABLE);
      // Falls back to "PART" when no start root is configured; setQuery later rejects queries on
      // any other object.
      _part_name = (startRoot!=null)?TypeHelper.getSURootName(startRoot):"PART";

      _q3pane.init(_model,_current_env,_part_name);

      return true;
   }

   public String[] getQuery(boolean expandedQuery)
   {
      VPM1QueryStream qst = _q3pane.getVPM1QueryStream(expandedQuery);
      // Null results when no tab is selected or the selected handler yields an empty stream.
      if(qst!= null && qst.getNbElement()>0)
       return qst.getQueryStream(true,true);

   return null;

   }

   public void setQuery(String[] qstr)
   {
      if(qstr==null || qstr.length==0) return;
      // The first line carries the context, including the environment; a null context means it
      // could not be parsed.
      QRYContext ctx = QRYContext.parse(qstr[0]);
      if (ctx == null)
      {
         setErrorMessage(_err_inv_qry_msg);
         return;
      }
      String env = ctx.getEnvironment();
      if (!setEnv(env))
      {
         setErrorMessage(_err_inv_env_msg+env);
         return;
      }
      StringBuffer sb = new StringBuffer();
      sb.append(qstr[0]);

      // append following lines while they are of line type 2 or 3
      for (int i=1; i<qstr.length; i++)
      {
         int ltype = QRYParser.getLineType(qstr[i]);
         // Gathering stops at the first line that is neither LINE nor OPERATOR, so any lines after
         // it are ignored.
         if ((ltype != QRYParser.LINE) && (ltype != QRYParser.OPERATOR)) break;
         sb.append('\n');
         sb.append(qstr[i]);
      }

      if(sb.length()==0)
      {
       setErrorMessage(_err_inv_qry_msg);
        return;
      }

      VPM1QueryStream vqs = new VPM1QueryStream();

      vqs.setQueryStreamURL(sb.toString());
      // An empty stream returns quietly, without setting an error message.
      if(vqs.getNbElement()<=0) return;

      String objName = vqs.getObject();
      // For example, with _part_name "PART", a stream on "DOC" produces the object error message
      // ending in "DOC".
      if(!objName.equals(_part_name)){
         setErrorMessage(_err_inv_obj_msg+objName);
         return;
      }
      _q3pane.setVPM1QueryStream(_model,vqs);
   }
}
