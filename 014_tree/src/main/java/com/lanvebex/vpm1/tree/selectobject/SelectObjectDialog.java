package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Add tab page facility to ObjectQueryDialog.
 * One tab page created per object type.
 */
public class SelectObjectDialog
	extends ObjectQueryDialog
	implements ActionListener, TabCloseListener
{
	public SelectObjectDialog(Frame frame, boolean modal, String label)
	{
		super(frame, modal, label);

		Container content = getContentPane();
		GridBagConstraints gbc = ((GridBagLayout)(content.getLayout())).
											getConstraints(typesPane);
		// Replace the types Pane by an empty tabbed pane
		content.remove(typesPane);
		_objPane = new JTabbedWithClose(this);
		content.add(_objPane, gbc);

		_objMap = new HashMap();
		_lineVec = new Vector();
		_optMap = new HashMap();

		// register the option widgets through a mapping.
		// When making a query, all the options will be appended
		new QueryOption(_optMap, option1Box, "CONFIGURABLE");
		new QueryOption(_optMap, option2Box, "DICTIONNARY");
		new QueryOption(_optMap, option3Box, "CONFIGHANDLER");
		new QueryOption(_optMap, option4Box, "MILESTONERANGE");

		new QueryOption(_optMap, allEnvBox, "ALLENVIRONMENTS");

		objTypeCombo.addActionListener(this);
	}
	 /**
	  * Change the current environment key
	  * The set of available object types is to be updated
	  * No query model reinitialisation will be performed
	  * No envDatas occurences will be deleted.
	  */
	public void setEnv(String env)
	{
		super.setEnv(env);

		if (!env.equals(_current_env))
		{
			_current_env = env;
			_objs = _model.getQueriableObjectList(_current_env);
			objTypeCombo.setModel(new DefaultComboBoxModel(_objs));
		}
	}

	public void setObjType(String env, String objType)
	{
		int index = -1;
		for (int i = 0; i < _objs.length; ++i)
			if (_objs[i].equals(objType))
			{
				index = i;
				break;
			}
		// Object not queriable
		if (index == -1)
			return;

		objTypeCombo.setSelectedIndex(index);

		index = _objPane.indexOfTab(objType);
		if (index == -1)
		{
			newObjType(env, objType);
			setObjType(env, objType);
		}
		else
			_objPane.setSelectedIndex(index);
	}

	private ObjectQuery3 newObjType(String env, String objType)
	{
		ObjectQuery3 query = new ObjectQuery3();
		query.init(_model, env, objType);
		_objMap.put(objType, query);
		_objPane.addTab(objType, query.getView());
		refreshTabIcons();
		if (_objPane.getTabCount() == 1)
		{
			pack();
		}
		return query;
	}

	/**
	 * Implementation of TabCloseListener
	 */
	public void tabClosed(int index)
	{
		// Can't remove the last page (or invalid page)
		if ( (_objPane.getTabCount() <= 1) || (index < 0)
				|| (index >= _objPane.getTabCount()))
			return;

		// Close the page
		String title = _objPane.getTitleAt(index);
		_objMap.remove(title);
		_objPane.removeTabAt(index);

		refreshTabIcons();
	}

	private void refreshTabIcons()
	{
		if (_objPane.getTabCount() == 1)
			_objPane.setTabEnabledAt(0, false);
		else
		for (int i = 0; i < _objPane.getTabCount(); ++i)
			_objPane.setTabEnabledAt(i, true);
	}

	private void getQueryOptions(Vector vec)
	{
		for (QueryOption option : (Collection<QueryOption>) _optMap.values())
			vec.add(option.toString());
	}

	/**
	 * Get the query from all the query views.
	 * All the tab pages are taken.
	 */
	protected String[] _getQuery(boolean user)
	{
		// Clear the vector
		_lineVec.clear();

		for (ObjectQuery3 q : (Collection<ObjectQuery3>) _objMap.values())
		{
			VPM1QueryStream stream = q.getVPM1QueryStream(user);
			if ((stream != null) && (stream.getNbElement() > 0))
			{
				String [] qq = stream.getQueryStream(true, true);
				_lineVec.addAll(Arrays.asList(qq));
			}
		}
		getQueryOptions(_lineVec);

		String [] list = new String[_lineVec.size()];
		_lineVec.toArray(list);
		return list;
	}

	public String[] getQuery(boolean user)
	{
		if (user)
		{
			String [] list = _getQuery (true);

			return _xlator.translate (list);
		}
		else
			return _getQuery (false);
	}

	/**
	 * Set the query in a QRY Stream structure into tab pages
	 * The current pages are replaced by the new one.
	 * One page is created per query found in the stream; the trailing
	 * option lines set the option widgets.
	 */
	public void setQuery(String[] lines)
	{
		if ( (lines == null) || (lines.length == 0))
			return;

		_objMap.clear();
		_objPane.removeAll();

		// Loading a new query Stream here.
		// Separate each query next to the others using the command
		// lines as separator.

		int i = 0;
		StringBuffer buf = new StringBuffer();
		VPM1QueryStream stream = new VPM1QueryStream();
		while (i < lines.length)
		{
			int type = QRYParser.getLineType (lines [i]);
			// Separator (1) or Option (4) found: flush the pending query
			if (((type == 1) || (type == 4)) && (buf.length() > 0))
			{
				stream.setQueryStreamURL (buf.toString());
				// Create a new tab page for current query
				if (stream.getNbElement() > 0)
				{
					ObjectQuery3 q = newObjType (stream.getEnvironment(), stream.getObject());
					q.setVPM1QueryStream(_model, stream);
				}
				buf.setLength(0);
				stream.clearCriteria();
			}
			// If a option, break
			if (type == 4)
				break;
			buf.append (lines [i]);
			buf.append('\n');
			++i;
		}
		while (i < lines.length && QRYParser.getLineType (lines [i]) == 4)
			QueryOption.fromString (_optMap, lines [i++]);
	}

	public void actionPerformed(ActionEvent e)
	{
		super.actionPerformed(e);
		Object obj = e.getSource();
		if (obj == objTypeCombo)
		{
			String type = (String)objTypeCombo.getSelectedItem();
			if (type != null)
				setObjType(_current_env, type);
		}
	}

	protected String[] _objs;
	protected JTabbedWithClose _objPane;
	protected HashMap _objMap;
	protected HashMap _optMap;
	protected Vector _lineVec;
}
