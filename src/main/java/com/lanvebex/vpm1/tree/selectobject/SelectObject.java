/*
 * Runs a child-selection flow for a tree catlet on its own thread. The catlet's current selection
 * becomes the starting set; if nothing is selected, the user is asked whether to use the root node
 * instead. A query dialog is then shown. OK collects matching children of the starting set and
 * makes them the selection; cancel restores the starting set. run and userAnswered hand off
 * through wait and notify on this object.
 */
package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.cdmaBOM.selectobject.SelObjServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

public class SelectObject implements QueryListener, QuestionSource, Runnable
{
  private VPM1TreeCATlet     	_catlet;
  private SelectObjectDialog 	_dialog;
  private VPM1QueryModel     	_model;
  private String             	_driverID;
  private PELeaf[]                _roots;
  
  private String	_ok_label;
  private String	_cancel_label;
  private String 	_no_selection_msg;
  
  private boolean _proceed;
  
  public SelectObject()
  {
    SelectObjectDialog.resetLookAndFeel();
    
    _ok_label 			= SelObjLang.getWgtString("b_okButton");
    _cancel_label 		= SelObjLang.getWgtString("b_cancelButton");
    _no_selection_msg 	= SelObjLang.getMsgString("NO_SELECTION_USING_ROOT");
    
    _dialog = new SelectObjectDialog(CommonSupport.getMainFrame(), true, "t_selectChildren");
    _model 	= new VPM1QueryModel();    
  }
  
  public void defineQueryAndSelect(VPM1TreeCATlet catlet)
    {
	  _catlet = catlet;
	  
	  _driverID = _catlet.getDriverID();
	  _model.initializeModel(_driverID);
	  _dialog.init(_model, this);   
	  
	  // run blocks on the prompt and the dialog, so it is started on a separate thread and this
	  // method returns at once.
	  Thread t = new Thread(this, "SelectObject");
	  t.start();	
    } 
  
  public synchronized void run()
  {
	  // Reset so that an answer from an earlier run does not carry over.
	  _proceed=false;
	  
	  PELeaf []selection=_catlet.getSelection();
	  
	  if((selection==null)||(selection.length<=0))
	  {
		  String buttons []={_ok_label,_cancel_label};
		  CommonSupport.sendAckMessage(0, _no_selection_msg,buttons, this);
		  try
		  {
			  // Releases the lock so the synchronized userAnswered can set _proceed and notify; an
			  // interrupt leaves _proceed false, so run ends.
			  wait();
		  }
		  catch (InterruptedException ie){}
	  }
	  else
	  {
		  _roots = selection;
		  _proceed=true;
	  }
	  
	  if(!_proceed)return;
	  
	  _dialog.setVisible(true);
	  
	  switch( _dialog.getResult() )
	  {
	  
	  case ObjectQueryDialog.CANCEL:
	  	_catlet.setSelection(_roots);
	  	break;
	
	  case ObjectQueryDialog.OK:
	          execQuery(_dialog.getQuery(true));
	          break;
	
	  case ObjectQueryDialog.ERROR:
	          String buttons []={_ok_label};
	          CommonSupport.sendAckMessage(1, _dialog.getErrorMessage(), buttons, null);
	          break;
	  }	
  }
  
  public synchronized void userAnswered(String response)
  {
	  // Any answer other than the OK label leaves _proceed false and _roots unchanged.
	  _proceed=response.equals(_ok_label);
	  
	  if(_proceed)
	  {
		  _roots = new PELeaf[]{_catlet.getRootNode()};

	  }
	  
	  notify();
  }
  
  public void execQuery(String[] query)
  {
    // An empty query or no starting set does nothing, leaving the selection as it was.
    if ((query == null)||(query.length == 0) 
    		|| (_roots==null)||(_roots.length==0)
    		|| (_roots[0]==null))
      { return; }
    
    CommonSupport.showWaitingCursor();
    
    PELeaf []selection=SelObjServices.collectChildren(_driverID, _roots, query);
    // A null result keeps the current selection.
    if(selection!=null) { _catlet.setSelection(selection); }
    
    CommonSupport.hideWaitingCursor();
  }     
}
