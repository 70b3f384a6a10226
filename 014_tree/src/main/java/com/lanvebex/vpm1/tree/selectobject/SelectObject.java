package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.cdmaBOM.selectobject.SelObjServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

/**
 * Facility class for "Select" interactions
 * Model manipulation is handled by a VPM1QueryModel generic object
 */
public class SelectObject implements QueryListener, QuestionSource, Runnable
{
	public SelectObject()
	{
		SelectObjectDialog.resetLookAndFeel();
		_ok_label = SelObjLang.getWgtString("b_okButton");
		_cancel_label = SelObjLang.getWgtString("b_cancelButton");
		_no_selection_msg = SelObjLang.getMsgString("NO_SELECTION_USING_ROOT");

		_dialog = new SelectObjectDialog(CommonSupport.getMainFrame(), true, "t_selectChildren");
		_model = new VPM1QueryModel();
	}

	/**
	 * Initializes the command from the catlet and starts it
	 */
	public void defineQueryAndSelect(VPM1TreeCATlet vpmTree)
	{
		_catlet = vpmTree;

		_driverID = _catlet.getDriverID();
		_model.initializeModel(_driverID);
		_dialog.init(_model, this);

		// And execute the method that waits for the root
		new Thread(this, "SelectObject").start();
	}

	/**
	 * Starts the SelectObject command.
	 * Verify if some nodes are currently selected, prompt the user
	 * to use the root if no node is selected (in asynch mode), and
	 * present the Query Selection Dialog if the user click OK.
	 */
	public synchronized void run()
	{
		// Initialize the Proceed flag
		_proceed = false;

		// grab the current selection
		PELeaf[] selection = _catlet.getSelection();

		// Verify if some nodes are currently selected
		if ( (selection != null) && (selection.length > 0))
		{
			_roots = selection;
			_proceed = true;
		}
		else
		{
			// Prompt the user to use the root as one or the selected nodes
			String [] choices = new String[] {_ok_label, _cancel_label};
			CommonSupport.sendAckMessage(0, _no_selection_msg, choices, this);
			try
			{
				// Wait for the user answer: userAnswered() will be called by
				// another thread
				wait();
			}
			catch (InterruptedException e){}
		}

		// Return if the user declined to use the root
		if (!_proceed)
			return;

		_dialog.setVisible(true);
		if (_dialog.getResult() == 1)
			execQuery(_dialog.getQuery(true));
		else
		if (_dialog.getResult() == 0)
			_catlet.setSelection(_roots);
	}

	/**
	 * Called when the user answers the message shown by run() in asynch case
	 * (No selection; use root as selection?)
	 */
	public synchronized void userAnswered(String answer)
	{
		_proceed = answer.equals(_ok_label);
		if (_proceed)
			_roots = new PELeaf[] {_catlet.getRootNode()};

		// Leave run()'s wait state
		notify();
	}

	// Selects the children of the roots matching the query
	public void execQuery(String[] stream)
	{
		if ( (stream == null) || (stream.length == 0)
				|| (_roots == null) || (_roots.length == 0) || (_roots[0] == null))
			return;

		CommonSupport.showWaitingCursor();

		PELeaf[] nodes = SelObjServices.collectChildren(_driverID, _roots, stream);

		CommonSupport.hideWaitingCursor();

		if (nodes != null)
			_catlet.setSelection(nodes);
	}

	private VPM1TreeCATlet _catlet;
	// Select Children properties: running flag, roots, Query Selection Dlg.

	private boolean _proceed;
	private PELeaf[] _roots;
	private String _driverID;

	// GUI labels
	private String _ok_label;
	private String _cancel_label;
	private String _no_selection_msg;
	private SelectObjectDialog _dialog;
	private VPM1QueryModel _model;
}
