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

public class ObjectQuery3 extends Query3PaneForm implements ChangeListener {

	private class HandlerInfo {
		public JPanel pane;
		public boolean inited;
		public final String resource;
		public QueryHandler handler;
		
		public HandlerInfo(QueryHandler handler, JPanel pane, String resource) {
			this.pane = pane;
			this.handler = handler;
			this.resource = resource;
			this.inited = false;
		}
	}
	
	private VPM1QueryModel _model;
	private String _env;
	private String _objType;
	private HandlerInfo [] _handlers;

	private static final int FIRST_HANDLER = 0;
	private static final int SIMPLE = 0 + FIRST_HANDLER;
	private static final int INTERMEDIATE = 1 + FIRST_HANDLER;
	private static final int ADVANCED = 2 + FIRST_HANDLER;
	
	private static final int HANDLER_COUNT = 3;
	
	public ObjectQuery3() {
		_handlers = new HandlerInfo [HANDLER_COUNT];
		
		_handlers[SIMPLE] = new HandlerInfo(
			new SimpleQueryHandler(simpleOperCombo, simpleValueText),
				simplePane, "t_simplePane");
		_handlers[INTERMEDIATE] = new HandlerInfo(
			new InterQueryHandler(jScrollPane1),
				intermediatePane, "t_intermediatePane");
		
		fileQueryPanel.setVisible(false);
		
		_handlers[ADVANCED] = new HandlerInfo(
			new AdvQueryHandler( 
				attrValuesPanel,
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
				advancedPane, "t_advancedPane");

		localize();
	}
	
	public void init(VPM1QueryModel model, String env, String objType) {
		_model = model;
		_env = env;
		_objType = objType;
		initHandler(FIRST_HANDLER, model, env, objType);
		query3Pane.addChangeListener(this);
	}

	private void localize() {
		for (int i = 0; i < _handlers.length; ++i) {
			int ti = query3Pane.indexOfComponent(_handlers[i].pane);
			if (ti != -1) 
				query3Pane.setTitleAt(ti, SelObjLang.getWgtString(_handlers[i].resource));
		}
		
		TitledBorder	fileQueryTitledBorder = (TitledBorder)fileQueryPanel.getBorder();
		fileQueryTitledBorder.setTitle(SelObjLang.getWgtString("t_queryFile"));
		
		fileAddButton.setText(SelObjLang.getWgtString("b_fileAddButton"));

		TitledBorder	attrQueryTitledBorder = (TitledBorder)attrQueryPanel.getBorder();
		attrQueryTitledBorder.setTitle(SelObjLang.getWgtString("t_queryAttribute"));
		
		TitledBorder	editTitledBorder = (TitledBorder)jPanel3.getBorder();
		editTitledBorder.setTitle(SelObjLang.getWgtString("t_edit"));
		attrAddButton.setText(SelObjLang.getWgtString("b_attrAddButton"));
		attrUpdateButton.setText(SelObjLang.getWgtString("b_attrUpdateButton"));
		attrAndButton.setText(SelObjLang.getWgtString("b_attrAndButton"));
		attrOrButton.setText(SelObjLang.getWgtString("b_attrOrButton"));
	    
		TitledBorder	removeTitledBorder = (TitledBorder)jPanel4.getBorder();
		removeTitledBorder.setTitle(SelObjLang.getWgtString("t_remove"));
		removeSelectedButton.setText(SelObjLang.getWgtString("b_removeSelectedButton"));
		removeAllButton.setText(SelObjLang.getWgtString("b_removeAllButton"));
		
	    
	    TitledBorder	updateQuerypanel = (TitledBorder)jScrollPane4.getBorder();
	    updateQuerypanel.setTitle(SelObjLang.getWgtString("t_resultQueryPane"));
		
	}

	public Component getView() {
		return query3Pane;
	}

	private int getSelectedQuery() {
		
		JPanel panel = (JPanel) query3Pane.getSelectedComponent();
		for (int i = 0; i < _handlers.length; ++i) {
			if (_handlers[i].pane == panel) {
				return i;
			}
		}
		return -1;
	}
	
	private void initHandler(int handler, VPM1QueryModel model, String env, String objType) {
		if (handler < FIRST_HANDLER || HANDLER_COUNT <= handler
			|| _handlers[handler].inited)
			return;
			
		_handlers[handler].handler.init(model, env, objType);
		_handlers[handler].inited = true;
	}

	public void stateChanged(ChangeEvent e) {
		int handlerQuery = getSelectedQuery();
		
		if (handlerQuery == -1)
			return;
		
		initHandler(handlerQuery, _model, _env, _objType);
	}

	public VPM1QueryStream getVPM1QueryStream(boolean executeQuery) {
		int handler = getSelectedQuery();
		if (handler == -1)
			return null;
		return _handlers[handler].handler
			.getVPM1QueryStream(executeQuery);
	}

	public void setVPM1QueryStream(VPM1QueryModel model, VPM1QueryStream query) {
		for (int i = HANDLER_COUNT-1; i >= 0; --i) {
			_handlers[i].handler.reset();
		}

		String env = query.getEnvironment();
		String objType = query.getObject();

		int selectedHandler = -1;
		for (int i = HANDLER_COUNT-1; i >= 0; --i) {
			initHandler(i, model, env, objType);
			if (_handlers[i].handler.setVPM1QueryStream(query)) {
				selectedHandler = i;
			}
		}
		
		if (selectedHandler != -1)
			query3Pane.setSelectedIndex(selectedHandler);
	}
}
