package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

public class ExpandUpToDialog extends ObjectQueryDialog implements ActionListener {

	protected String [] _objs;
	protected JTabbedWithClose _objPane;
	protected HashMap _objMap;
	protected HashMap _optMap;
	protected Vector _lineVec = new Vector();
	protected ObjectQuery3 _q3pane;

	protected static final String PART = "PART";
	
	public ExpandUpToDialog(Frame f, boolean b, String title) {
		super(f, b, title);

		Component [] comps = {
			option1Box, option2Box, option3Box, option4Box, allEnvBox, 
			objTypeLabel, objTypeCombo };
		for (int i = 0 ; i < comps.length ; ++i){
			optionsPane.remove(comps[i]);
		}
		bottomPane.remove(applyButton);

		Container panel = getContentPane();
		GridBagLayout gl = (GridBagLayout) panel.getLayout();
		GridBagConstraints c = gl.getConstraints(typesPane);
		panel.remove(typesPane);
		_q3pane = new ObjectQuery3();
		panel.add(_q3pane.getView(), c);
		
		pack();

	}
	
	public void setEnv(String envString) {
		super.setEnv(envString);

		if (envString.equals(_current_env))
			return;
		_current_env = envString;

		_model.getQueriableObjectList(_current_env);

		_q3pane.init(_model, _current_env, PART);
	}

	public String [] getQuery(boolean makeVPM1Query) {
		VPM1QueryStream	query = _q3pane.getVPM1QueryStream(makeVPM1Query);
		if (query == null || query.getNbElement() <= 0)
			return null;
		return query.getQueryStream(true, true);
	}

	public void setQuery(String [] query) {
		if (query == null || query.length == 0)
			return;

		int type = QRYParser.getLineType(query[0]);
		if (type != 1)
			return;

		StringBuffer SB = new StringBuffer();				
		SB.append(query[0]);
		for (int i=1; i<query.length; i++)
		{	
			type = QRYParser.getLineType(query[i]);	      
			if ( (type == 2) || (type == 3) )
			{
				SB.append('\n');
				SB.append(query[i]);
			}
			else break;
		}

		if (SB.length() == 0) return;


		VPM1QueryStream newQuery = new VPM1QueryStream();		      
		newQuery.setQueryStreamURL(SB.toString());

		if (newQuery.getNbElement() > 0) 
		{

			newQuery.getEnvironment();

			if (!(newQuery.getObject().equals(PART)))
				return;

			_q3pane.setVPM1QueryStream(_model, newQuery);
		}
	}		

}
