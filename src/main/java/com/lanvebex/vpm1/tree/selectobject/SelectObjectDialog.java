/*
 * Builds a query over several object types of one environment, with one closable tab per type and
 * an ObjectQuery3 view in each tab. Choosing a type in objTypeCombo opens its tab or selects it.
 * getQuery joins the query stream of every tab and then appends one line per option check box.
 * setQuery does the reverse: it splits the lines into groups that each start with a context line,
 * opens a tab per group and reads the option lines that follow. _loadingQuery keeps combo events
 * from opening tabs while setQuery fills the dialog.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SelectObjectDialog extends ObjectQueryDialog implements ActionListener, TabCloseListener
{
	protected  String[]               	_objs;
	protected  JTabbedWithClose       	_objPane;
	/**
	 * Maps an object type name to its ObjectQuery3. newObjType fills it, and tabClosed and
	 * clearObjTypes empty it together with the tabs, so tab titles serve as its keys.
	 */
	protected  HashMap                	_objMap;
	/**
	 * Maps an option name to its QueryOption. getQueryOptions and setQuery reach the options only
	 * through this map, since the dialog keeps no other reference to them.
	 */
	protected  HashMap                  _optMap;
	/**
	 * Reused by every _getQuery call, which clears it first and returns a copy as an array.
	 */
	protected  Vector                 	_lineVec;
	/**
	 * True while setQuery rebuilds the tabs, so actionPerformed ignores combo events meanwhile.
	 */
	private boolean				_loadingQuery;
	
	protected String _err_inv_qry_msg;
	protected String _err_inv_env_msg;
	protected String _err_inv_obj_msg;	
	protected String _err_inv_opt_msg;
	
	public SelectObjectDialog(Frame parent, boolean modal, String title)
	{
		super(parent, modal, title);

		Container contentPane = getContentPane();
		GridBagLayout cpL = (GridBagLayout) contentPane.getLayout();
		// The tabbed pane takes the grid cell and constraints of the types pane it replaces.
		GridBagConstraints cstr = cpL.getConstraints(typesPane);
		// Replace the types pane with the obj tabbed pane.
		contentPane.remove(typesPane);
		_objPane = new JTabbedWithClose(this);
		contentPane.add(_objPane, cstr);

		_objMap    	= new HashMap();
		_lineVec	= new Vector();
		_optMap    	= new HashMap();
		
		_loadingQuery=false;
		
		_err_inv_qry_msg=SelObjLang.getMsgString("INVALID_QRY_FILE");
		_err_inv_env_msg=SelObjLang.getMsgString("INVALID_QRY_ENV");		
		_err_inv_obj_msg=SelObjLang.getMsgString("INVALID_QRY_OBJ");
		_err_inv_opt_msg=SelObjLang.getMsgString("INVALID_QRY_OPTION");
		
		
        // The QueryOption objects are not stored in fields; _optMap is the only way back to them.
        new QueryOption(_optMap, option1Box, "CONFIGURABLE");        
        new QueryOption(_optMap, option2Box, "DICTIONNARY");
        new QueryOption(_optMap, option3Box, "CONFIGHANDLER");
        new QueryOption(_optMap, option4Box, "MILESTONERANGE");
        new QueryOption(_optMap, allEnvBox,  "ALLENVIRONMENTS");
                   		 
		// Registered last, once _objMap, _objPane and the options exist, because a combo event
		// leads to setObjType.
		objTypeCombo.addActionListener(this);		
	}

	public boolean envChanged(String newEnv)
	{
		// An unchanged environment keeps the open tabs. Any other value drops every tab and
		// reloads the queriable types into the combo. The method returns true in both cases.
		if (newEnv.equals(_current_env)) { return true; }

		_current_env = newEnv;
		clearObjTypes();
		_model.setCurrentEnv(_current_env);
		_objs = _model.getQueriableObjectList(_current_env);
		objTypeCombo.setModel(new DefaultComboBoxModel(_objs));
		return true;
	}

	public void setObjType(String env, String objType)
	{
		// Types missing from the environment's queriable list are ignored. When no tab exists yet,
		// newObjType adds one, and the recursive call then finds that tab and selects it, so the
		// recursion goes one level deep.
		int index = getObjTypeIndex(objType);
		if (index == -1) { return; }

		objTypeCombo.setSelectedIndex(index);
		index = _objPane.indexOfTab(objType);
		if (index == -1) { newObjType(env, objType); setObjType(env, objType); }
		else { _objPane.setSelectedIndex(index); }
	}
	
	private ObjectQuery3 newObjType(String env, String objType)
	{
		ObjectQuery3 objQry = new ObjectQuery3();
		objQry.init(_model, env, objType);
		_objMap.put(objType, objQry);
		// The tab title is the object type, which setObjType and tabClosed use to find the tab and
		// its _objMap entry again.
		_objPane.addTab(objType, objQry.getView());
		refreshTabIcons();
		// Auto pack the dialog.
		if (_objPane.getTabCount() == 1) { pack(); }
		return objQry;
	}
	
	public void tabClosed(int index)
	{
		// The last remaining tab is never closed, and out-of-range indexes are ignored.
		if ((_objPane.getTabCount() > 1) && (index >= 0)
		     && (index < _objPane.getTabCount()))
		{
			String objType = _objPane.getTitleAt(index);
			_objMap.remove(objType);
			_objPane.removeTabAt(index);
			refreshTabIcons();
		}
	}

	private void refreshTabIcons()
	{
		// A single tab is disabled; once there are two or more, every tab is enabled again.
		if (_objPane.getTabCount() == 1) { _objPane.setTabEnabledAt(0, false); }
		else
		{
			for (int i=0; i<_objPane.getTabCount(); i++)
			{
				_objPane.setTabEnabledAt(i, true);
			}
		}
	}
          
	private void getQueryOptions(Vector qry)
	{
		// Options come out in the HashMap iteration order of _optMap, not in check-box order.
		for (Iterator iter = _optMap.values().iterator(); iter.hasNext();)
		{
			QueryOption option = (QueryOption) iter.next();
			qry.add(option.toString());
		}
	}

	protected String[] _getQuery(boolean expandedQuery)
	{
		_lineVec.clear();
		
		// Adds one group of lines per tab, in the HashMap order of _objMap; a tab whose stream is
		// null or empty adds nothing.
		for (Iterator iter = _objMap.values().iterator(); iter.hasNext();)
		{
			ObjectQuery3 objQuery = (ObjectQuery3) iter.next();
			
			VPM1QueryStream qry = objQuery.getVPM1QueryStream(expandedQuery);
	        if (qry != null && qry.getNbElement() > 0)
		        {
		        	String[] queryStream = qry.getQueryStream(true, true);
		        	_lineVec.addAll(Arrays.asList(queryStream));
		        }		
		}

        // Option lines follow all query lines, which is the layout setQuery reads back.
        getQueryOptions(_lineVec);

        String qryA[] = new String[_lineVec.size()];
        _lineVec.toArray(qryA);
        return qryA;
	}
	
	
	// String[] getQuery(boolean expandedQuery)
	// Returns a multiline string array containing the query definition.
	public String[] getQuery(boolean expandedQuery)
	{
		// Expanded queries go through _xlator with the current environment, and a ParseException
		// yields null rather than propagating.
		if(expandedQuery)
		{
			String qryA[]=_getQuery(true);
			try {
				return _xlator.translate(getEnv(),qryA);
			} catch (ParseException e) {
				return null;
			}
		}
		else { return _getQuery(false); }
	}


	// void setQuery(String[] query)
	// Transmits a query definition to the dialog.
	public void setQuery(String[] query)
	{
	  if ((query == null) || (query.length == 0)) { return; }

	  // Only the first line is parsed as the context. setEnv must accept its environment before
	  // any tab is dropped.
	  QRYContext ctx = QRYContext.parse(query[0]);
	  if (ctx == null) { setErrorMessage(_err_inv_qry_msg); return; }
	  String env = ctx.getEnvironment();
	  if (!setEnv(env))
	    { setErrorMessage(new StringBuffer().append(_err_inv_env_msg).append(env).toString()); return; }

	  _loadingQuery = true;
	  clearObjTypes();
	  // the first line again at the end closes the last query group of a file without option lines
	  query = Arrays.copyOf(query, query.length + 1); query[query.length - 1] = query[0];

	  VPM1QueryStream qry = null;
	  StringBuffer    buf = new StringBuffer();

	  // For example, lines C, L1, L2, O become C, L1, L2, O, C. C starts the buffer and L1 and L2
	  // join it. O then flushes C+L1+L2 into one tab and breaks with i at 3. The option loop reads
	  // O and stops at the appended C.
	  int i = 0;
	  for (i=0;i<query.length;i++)
	    {
	      // Each context or option line closes the group collected so far; a context line then
	      // starts the next group itself.
	      int type = QRYParser.getLineType(query[i]);
	      if ((type == QRYParser.CONTEXT) || (type == QRYParser.OPTION))
		{
		  if (buf.length() > 0)
		    {
		      qry = new VPM1QueryStream();
		      qry.setQueryStreamURL(buf.toString());
		      // A group with no elements is dropped without a message.
		      if (qry.getNbElement() > 0)
			{
			  String objType = qry.getObject();
			  // An unknown type stops the load, and tabs opened for earlier groups stay open.
			  if (getObjTypeIndex(objType) == -1)
			    {
			      setErrorMessage(
					      new StringBuffer()
					      .append(_err_inv_obj_msg)
					      .append(objType)
					      .toString());
			      qry = null;
			      // The flag is cleared on this early return as well, or later combo events would
			      // keep being ignored.
			      _loadingQuery = false;
			      return;
			    }
			  ObjectQuery3 objQry = newObjType(env, objType);
			  objQry.setVPM1QueryStream(_model, qry);
			  qry = null;
			}
		      buf.setLength(0);
		    }
		}
	      // An option line ends the object query lines.
	      if (type==QRYParser.OPTION) { break; }
	      
	      buf.append(query[i]).append('\n');
	    }

	  // Options are read from the line that ended the groups onward. The first invalid option is
	  // reported and stops the loop, leaving later options unchanged.
	  while ((i<query.length) && (QRYParser.getLineType(query[i])==QRYParser.OPTION))
	  {
		  if (!QueryOption.fromString(_optMap, query[i]))
	      {
	    	  setErrorMessage(new StringBuffer().append(_err_inv_opt_msg).append(query[i]).toString());
	    	  break;
	      }	  
		  ++i;
	  }	  

	  _loadingQuery = false;
	}
	// int getObjTypeIndex (String objType)
	// Returns the index of the specified obj type in the internal obj types
	// list. If not found, -1 is returned.
	protected int getObjTypeIndex(String objType)
	{
		// Linear search of the list loaded by envChanged; the first equal entry wins.
		for (int i = 0; i < _objs.length; i++)
			if (_objs[i].equals(objType)) return (i);
		return (-1);
	}

	// void clearObjTypes()
	// Removes all page tabs in the dialog.
	protected void clearObjTypes()
	{
		// Unlike tabClosed, this also removes the last tab; envChanged and setQuery call it before
		// reloading.
		_objMap.clear();
		_objPane.removeAll();
	}

	// void actionPerformed(ActionEvent ev)
	// Manages the change on the objTypeCombo. If a page tab for the
	// corresponding obj type is already open, this page tab is selected,
	// otherwise a new page tab for this obj type is created and selected.
	public void actionPerformed(ActionEvent ev)
	{
	  super.actionPerformed(ev);
	  // Combo changes made while setQuery is loading do not open tabs.
	  if ((ev.getSource()==objTypeCombo) && !_loadingQuery)
	    {
	      String objType = (String)
		objTypeCombo.getSelectedItem();
	      if (objType != null) { setObjType(_current_env, objType); }
	    }
	}
}
