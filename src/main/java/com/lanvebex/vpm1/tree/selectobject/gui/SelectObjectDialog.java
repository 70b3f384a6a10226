/*
 * Dialog that swaps the inherited types pane for closable tabs, one per object type, each holding
 * an ObjectQuery3 view that _objMap keys by type name. getQuery gathers the query-stream lines of
 * every tab and then appends one line per registered option. setQuery goes the other way: it reads
 * a context line, switches environment, parses object groups and then option lines, checks them
 * all, and only then rebuilds the tabs and options. envChanged must run before any type lookup,
 * because getObjTypeIndex reads _objs, which envChanged fills.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.JTabbedWithClose;
import com.lanvebex.vpm1.tree.selectobject.ObjectQuery3;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;
import com.lanvebex.vpm1.tree.selectobject.TabCloseListener;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYOption;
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
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SelectObjectDialog extends ObjectQueryDialog implements ActionListener, TabCloseListener {
	/**
	 * Object types the driver reports as queriable in the current environment; they are both the
	 * combo-box items and the table that getObjTypeIndex searches.
	 */
	protected String[] _objs;
	protected JTabbedWithClose _objPane;
	/**
	 * Maps each tab title (object type) to its ObjectQuery3; newObjType, tabClosed and
	 * clearObjTypes keep it in step with _objPane.
	 */
	protected HashMap _objMap;
	protected HashMap _optMap;
	/**
	 * Reusable buffer for _getQuery, cleared at the start of each call.
	 */
	protected Vector _lineVec;
	/**
	 * Set while setQuery rebuilds the tabs, so that combo-box events in that window open no tabs.
	 */
	private boolean _loadingQuery;
	protected String _err_inv_qry_msg;
	protected String _err_inv_env_msg;		
	protected String _err_inv_obj_msg;		
	protected String _err_inv_opt_msg;		
	
	public SelectObjectDialog(Frame owner, boolean modal, String title, boolean requestMode) {
		super(owner, modal, title, requestMode);
		Container contentPane = getContentPane();
		GridBagLayout gbl = (GridBagLayout) contentPane.getLayout();
		// The layout constraints of typesPane are read before it is removed, so the tab pane takes
		// over the same grid cell.
		GridBagConstraints c = gbl.getConstraints(typesPane);
		contentPane.remove(typesPane);
		_objPane = new JTabbedWithClose(this);
		contentPane.add(_objPane,  c);
		_objMap = new HashMap();
		_lineVec = new Vector();
		_optMap = new HashMap();
		_loadingQuery = false;
		_err_inv_qry_msg = SelObjLang.getMsgString("INVALID_QRY_FILE");	
		_err_inv_env_msg = SelObjLang.getMsgString("INVALID_QRY_ENV");		
		_err_inv_obj_msg = SelObjLang.getMsgString("INVALID_QRY_OBJ");		
		_err_inv_opt_msg = SelObjLang.getMsgString("INVALID_QRY_OPTION");	
		
		// Each constructor adds itself to _optMap; these names are the keys that option lines in a
		// loaded query must match.
		new QueryOption(_optMap, option1Box, "CONFIGURABLE");
		new QueryOption(_optMap, option2Box, "DICTIONNARY");
		new QueryOption(_optMap, option3Box, "CONFIGHANDLER");
		new QueryOption(_optMap, option4Box, "MILESTONERANGE");
		new QueryOption(_optMap, option5Box, "WITH_CGR");
		new QueryOption(_optMap, option6Box, "WITHOUT_CGR");
		new QueryOption(_optMap, allEnvBox, "ALLENVIRONMENTS");
		// With CGR support, this dialog listens to both CGR boxes to keep them exclusive; without
		// it, both boxes are disabled.
		if (vpmSettingsServices.isSelectObjectWithCGRSupported() == true) {
			option5Box.addActionListener(this);
			option6Box.addActionListener(this);
		} else {
			option5Box.setEnabled(false);
			option6Box.setEnabled(false);
		}
		objTypeCombo.addActionListener(this);		
	}

	public boolean envChanged(String env) {
		// Returns true in both cases; an unchanged environment keeps the open tabs.
		if (env.equals(_current_env)) return true;
		_current_env = env;
		// Tabs are cleared first because their queries belong to the old environment.
		clearObjTypes();
		_objs = vpmQueryServices
	          .get(_driverID)
	          .getQueriableObjectList(_current_env);
		objTypeCombo.setModel(new DefaultComboBoxModel(_objs));		
		return true;			
	}

	public void setObjType(String environment, String objectType) {
		// Unknown types are ignored. If the type has no tab yet, one is created and the method
		// calls itself once more, which then finds the tab and selects it.
		int index = getObjTypeIndex(objectType);
		if (index == -1) return;
		objTypeCombo.setSelectedIndex(index);	
	    index = _objPane.indexOfTab(objectType);
	    if (index == -1) {
	    	newObjType(environment, objectType);
	    	setObjType(environment, objectType);
	    } else {
	    	_objPane.setSelectedIndex(index);
	    }		
	}
	
	private ObjectQuery3 newObjType(String environment, String objectType) {
		ObjectQuery3 objQuery = new ObjectQuery3();
		objQuery.init(_driverID, environment, objectType, null);
		_objMap.put(objectType, objQuery);
		_objPane.addTab(objectType, objQuery.getView());
		refreshTabIcons();
		// The dialog is packed only when the first tab appears, so it sizes itself to that view.
		if (_objPane.getTabCount() == 1) pack();
		return objQuery;
	}
	
	
	public void tabClosed(int tabIndex) {
		// The last remaining tab can't be closed, and an index out of range is ignored; the map
		// entry is removed by tab title, which is its key.
		if (_objPane.getTabCount() <= 1) return;
		if (tabIndex < 0 || tabIndex >= _objPane.getTabCount()) return;
		String tabLabel = _objPane.getTitleAt(tabIndex);
		_objMap.remove(tabLabel);
		_objPane.removeTabAt(tabIndex);	
		refreshTabIcons();
	}
	
	private void refreshTabIcons() {
		// A lone tab is disabled; once there are two or more, every tab is enabled again.
		if (_objPane.getTabCount() == 1) {
			_objPane.setTabEnabledAt(0, false);
		} else {
			for (int i = 0; i < _objPane.getTabCount(); i++) _objPane.setTabEnabledAt(i, true);
		}
	}
	
	/**
	 * Adds one line per registered option, using each option's toString, in HashMap iteration
	 * order.
	 */
	private void getQueryOptions(Vector vec) {
		Iterator iter = _optMap.values().iterator();
		QueryOption opt;
		while (iter.hasNext()) {
			opt = (QueryOption) iter.next();
			vec.add(opt.toString());
		}
	}
	
	private void resetQueryOptions() {
		Iterator iter = _optMap.values().iterator();
		QueryOption opt;
		while (iter.hasNext()) {
			opt = (QueryOption) iter.next();
			opt.reset();
		}
	}
	
	/**
	 * A tab whose query yields no stream adds no lines. Option lines always come after all object
	 * lines, which is the order setQuery parses them in.
	 */
	protected String[] _getQuery(boolean expandedQuery) {
		_lineVec.clear();
		VPM1QueryStream vpm1QueryStream;
		vpm1QueryStream = null;
		ObjectQuery3 objQuery;
		String[] lines;
		Iterator iter = _objMap.values().iterator();
		while(iter.hasNext()) {
			objQuery = (ObjectQuery3) iter.next();
			vpm1QueryStream = objQuery.getVPM1QueryStream(expandedQuery);
			if (vpm1QueryStream != null) {
				// get one vpm1querystream per object type
				lines = vpm1QueryStream.getQueryStream0(true, true);
				_lineVec.addAll(Arrays.asList(lines));
			}
		}
		getQueryOptions(_lineVec);
		String[] r;
		r = new String[_lineVec.size()];
		_lineVec.toArray(r);
		return r;
	}
	
	/*
	  -----------------------------------------------------------
	  returns list of Object Types in query
	  -----------------------------------------------------------
	*/	
	public String[] getQueryObjectTypes() {
		// Order follows the HashMap, not the tab order.
		Set s = _objMap.keySet();
		String[] r;
		r = new String[s.size()];
	    s.toArray(r);
	    return r;
	}	
	
	public String[] getQuery(boolean expandedQuery) {
		// Only the expanded query goes through the translator for the current environment; on a
		// ParseException the stack trace is printed and null is returned, so callers must handle
		// null.
		if (expandedQuery) {
			String[] lines;
			lines = _getQuery(true);
			String[] tlines;
			try {
				tlines = _xlator.translate(getEnv(), lines);
			} catch(ParseException p) {
				p.printStackTrace();
				return null;
			}			
			return tlines;
		}
		return _getQuery(false);
	}
	
	/*
 	  --------------------------------------------------------------------------
 	  Parse a list of query context {obj} groups
 	  Collects the streams to delay query creation until all lines are proven
 	  valid; returns the index of the first line after the groups
 	  --------------------------------------------------------------------------
	*/	
	private int parseObjectQuery(String[] lines, int offset, Vector streams, Vector lnums) {
		// Each context line opens a group, and the group's lines are joined with newlines into one
		// VPM1QueryStream. For example, lines [ctxA, a1, ctxB, optX] give streams "ctxA\na1\n" and
		// "ctxB\n" and return 3, the index of the option line; lnums gets 0, 2 and then 3, because
		// the option line also closes a group.
		StringBuffer sqry = new StringBuffer();
		String line;
		int p, type;
		type = 0;
		
		p = offset;
		// first line is a query context
		lnums.add(new Integer(p));
		
		while (p < lines.length) {
			line = lines[p];
			type = QRYParser.getLineType(line);
			// next context or query options found
			if((type == QRYParser.CONTEXT || type == QRYParser.OPTION) && sqry.length() > 0) {
				// previous query is ok:
				VPM1QueryStream qstrm = new VPM1QueryStream();
				qstrm.setQueryStreamURL(sqry.toString());
				streams.add(qstrm);
				sqry.setLength(0);
				lnums.add(new Integer(p));
			}
			// An option line ends the object groups and is left for parseQueryOptions.
			if (type == QRYParser.OPTION) break;
			sqry.append(lines[p]).append('\n');
			p++;
		}
		// save last query
		if (sqry.length() > 0) {
			VPM1QueryStream qstrm = new VPM1QueryStream();
			qstrm.setQueryStreamURL(sqry.toString());
			streams.add(qstrm);
		}
		return p;
	}
	
	private int parseQueryOptions(String[] lines, int offset, Vector qoptions, Vector lnums) {
		// Clearing lnums here drops the line numbers from object parsing. Non-option lines are
		// skipped. The method returns the index of the first option line that QRYOption.parse
		// rejects, or lines.length if none is rejected.
		qoptions.clear();
		lnums.clear();
		String line;
		QRYOption q;
		int p, type;
		type = 0;
		p = offset;
		while (p < lines.length) {
			line = lines[p];
			type = QRYParser.getLineType(line);
			if (type == QRYParser.OPTION) {
				q = QueryOption.parse(line);
				if (q == null) {
					return p;
				} else {
					qoptions.add(q);
					lnums.add(new Integer(p));
				}
			}
			p++;
		}
		return p;
	}
	
		
	/**
	 * Returns silently on null or empty input. The environment is switched early through setEnv,
	 * but tabs and options are rebuilt only after every object type and option name has passed its
	 * check. Errors carry the 1-based line number as their offset.
	 */
	public void setQuery(String[] lines) throws ParseException {
		if (lines == null || lines.length == 0) return;
		
		int p;
		p = 0;
		
		QRYContext qenv = QRYContext.parse(lines[p]);
		
		if (qenv == null) {
			throw new ParseException(_err_inv_qry_msg, p + 1);		
		}
		String env = qenv.getEnvironment();
		
		
		if (setEnv(env) == false) {
			throw new ParseException(_err_inv_env_msg + env, p + 1);
		} 
		// qry must have at least one object type
		// before loading, save parse results
		Vector queryStreams = new Vector();
		Vector lineNums = new Vector();
		p = parseObjectQuery(lines, p, queryStreams, lineNums);
		if (queryStreams.size() == 0) {
			throw new ParseException(_err_inv_qry_msg, 0);		
		}
		
		VPM1QueryStream queryStream;
		int n;
		for(n = 0; n < queryStreams.size(); n++ ) {
			queryStream = (VPM1QueryStream) queryStreams.get(n);
			String objectType = queryStream.getObject();	
			// An object type that is not queriable in the new environment is rejected and reported
			// at its group's first line.
			if (getObjTypeIndex(objectType) == -1) {
				throw new ParseException(_err_inv_obj_msg + objectType, ((Integer)lineNums.get(n)).intValue() + 1);
			}
		}
		
		Vector qoptions;
		QueryOption qooverrides;
		
		qoptions = new Vector();
		p = parseQueryOptions(lines, p, qoptions, lineNums);
		
		QRYOption opt;
		for(n = 0; n < qoptions.size(); n++ ) {
			opt = (QRYOption) qoptions.get(n);
			qooverrides  = (QueryOption) _optMap.get(opt.getName());
			if (qooverrides == null) {
				throw new ParseException(_err_inv_opt_msg + opt.getName(), ((Integer)lineNums.get(n)).intValue() + 1);
			}
		}
		// p stops short of the end only when an option line failed to parse.
		if (p < lines.length) {
			// parsing error: an option line could not be parsed
			throw new ParseException(_err_inv_qry_msg, p);
		}
		// query is valid: load query		
		_loadingQuery = true;
		// initialise query
		ObjectQuery3 objQuery;
		// Clearing and resetting first means that only the query's types get tabs and that options
		// the query doesn't name end up unselected.
		clearObjTypes();
		resetQueryOptions();
		for(n = 0; n < queryStreams.size(); n++ ) {
			queryStream = (VPM1QueryStream) queryStreams.get(n);
			objQuery = newObjType(env, queryStream.getObject());					
			// A group with no elements keeps the empty view that newObjType created.
			if (queryStream.getNbElement() > 0) {
				objQuery.setVPM1QueryStream(_driverID, queryStream);
			}
		}
		// override query options if set
		for(n = 0; n < qoptions.size(); n++ ) {
			opt = (QRYOption) qoptions.get(n);
			qooverrides  = (QueryOption) _optMap.get(opt.getName());
			// Cannot be null, since every name was checked against _optMap above.
			qooverrides.setValue(opt.getValue());
		}	
		_loadingQuery = false;
	}
	
	protected int getObjTypeIndex(String objectType) {
		int n;
		// Linear search that returns -1 when the type is absent; _objs must already be set.
		for (n = 0; n < _objs.length; n++) {
			if (_objs[n].equals(objectType)) return n;
		}
		return -1;
	}	
	
	protected void clearObjTypes() {
		_objMap.clear();
		_objPane.removeAll();		
	}
	
	public void actionPerformed(ActionEvent e) {
		// The superclass handler runs first; a combo selection then opens or selects that type's
		// tab unless a query is loading.
		super.actionPerformed(e);
		if (e.getSource() == objTypeCombo && !_loadingQuery) {
			String val = (String)objTypeCombo.getSelectedItem();
			if (val == null) return;
			setObjType(_current_env, val);
		} else if (e.getSource() == option5Box) {
			// Make query options WITH_CGR and WITHOUT_CGR mutually exclusive 
			if (option5Box.isSelected()) option6Box.setSelected(false);
		} else if (e.getSource() == option6Box) {
			// Make query options WITH_CGR and WITHOUT_CGR mutually exclusive
			if (option6Box.isSelected()) option5Box.setSelected(false);
		}
	}
}
