package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet;

/**
* Shows a Query Dialog allowing the user to enter the query to apply.
*/
public class ExpandUpToQuery
{
  // Instance variables
  private ExpandUpToDialog _dialog;
  private VPM1QueryModel   _model;

  private String[] _actions = {SelObjLang.getWgtString("b_okButton")};

  /**
   *	Constructor ExpandUpToQuery. 
  */
  public ExpandUpToQuery()
  {
  }

  /**
   *	Opens the query dialog and retrieves the end user query information. 
    * @return the compiled query information
  */
  public String[] defineQuery(VPM1TreeCATlet tlet)
  {
     ExpandUpToDialog.resetLookAndFeel();
     if (_dialog == null)
     {
        _dialog = new ExpandUpToDialog(CommonSupport.getMainFrame(),true,"t_expandUpTo");
     }

     if (_model == null)
     {
        _model = new VPM1QueryModel();
     }
     // The reused model is reinitialized on every call so it follows the driver of the given
     // CATlet.
     _model.initializeModel(tlet.getDriverID());
     _dialog.init(_model,null);
     // Snapshot the current query before showing the dialog, so a cancelled or failed entry can
     // put it back.
     String[] query = _dialog.getQuery(false);

     _dialog.setVisible(true);
     int result = _dialog.getResult();



     String[] toUpdate = null;
     // Only OK yields a query; error, cancel and any other result return null.
     switch (result)
     {
       case ObjectQueryDialog.ERROR:
         CommonSupport.sendAckMessage(1,_dialog.getErrorMessage(),_actions,null);
         // fall through to restore the previous query
       case ObjectQueryDialog.CANCEL:
         _dialog.setQuery(query);
         toUpdate = null;
         break;
       case ObjectQueryDialog.OK:
         toUpdate = _dialog.getQuery(true);
         break;
       default:
         break;
     }

     return toUpdate;
  }
}
