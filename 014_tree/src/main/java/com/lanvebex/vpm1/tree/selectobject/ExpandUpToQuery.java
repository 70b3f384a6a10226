package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

public class ExpandUpToQuery {
	private static ExpandUpToDialog _dialog; 
	private static VPM1QueryModel _model;

	public static String [] defineQuery(VPM1TreeCATlet tlet) {
		ExpandUpToDialog.resetLookAndFeel();
		if (null == _dialog) {			
			_dialog = new ExpandUpToDialog(CommonSupport.getMainFrame(), true, "t_expandUpTo");
		}
		if (null == _model) {
			_model = new VPM1QueryModel();
	      }
		
		_model.initializeModel( tlet.getDriverID());
		_dialog.init(_model, null);

		String [] prevQ = _dialog.getQuery(false);

		_dialog.setVisible(true);
		if (_dialog.getResult() == ObjectQueryDialog.OK) {
			return _dialog.getQuery(true);
		} else {
			_dialog.setQuery(prevQ);
		}
		
		return null;
	}

}
