/*
 * Opens a rule-editing dialog for a leaf and answers the dialog's check and apply callbacks by
 * forwarding them to a RuleMgrServer looked up by the name of the leaf's source. A single shared
 * instance is created on first use and owns the dialog, the message box and the localized strings.
 * The _server field is set only while _editRulesOf runs and is reset to null afterwards, so the
 * callbacks reach the server only during an edit session. Server exceptions are shown in the
 * message box and turned into false or empty results.
 */
package com.lanvebex.vpm1.rulemgr;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.RuleMgrServer;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.CfgMessageDialog;
import com.lanvebex.vpm1.rulemgr.view.RuleMgrDialog;

import java.awt.Frame;

/**
 * Implements the rule management for product configurator.
 * Delegates the data management itself to the application, via a RuleMgrServer.
 *
 */
public class ConfigRuleManager implements CfgOperationMgr, CfgObjectChecker
{
    /**
     * The instance is created lazily without locking, but each edit session then runs inside the
     * synchronized instance method.
     */
    public static void editRulesOf(PELeaf leaf)
    {
        if (instance == null)
            instance = new ConfigRuleManager();

        instance._editRulesOf(leaf);
    }

    /**
     * Synchronized on the shared instance so that only one session at a time sets and clears
     * _server.
     */
    private synchronized void _editRulesOf(PELeaf leaf)
    {
        try
        {
            // get associated server

            _server = RuleMgrServer.getInstance( 
                leaf.getFrom().getName() ) ;

            // get the dictionaries

            VPM1CfgDictionary corporateDict = null;
            VPM1CfgDictionary leafMainDict = null;

            // Both dictionaries are fetched under the waiting cursor, and the finally block hides
            // the cursor even when the server throws.
            try
            {
                CommonSupport.showWaitingCursor();
                corporateDict = _server.getCorporateDictionary();
                leafMainDict = _server.getDictionary(leaf);
            }
            catch(RuleMgrServer.ExecException e)
            {
                displayError(e.getMessage());
                // Returning here skips the dialog, but the outer finally still clears _server.
                return ;
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
            }

            // show UI to manage the given dictionaries, in the context of this manager

            _dialog.setData(this, this, corporateDict, leafMainDict);
            // This object is passed as both the operation manager and the object checker, so every
            // dialog callback goes through the _server set above.
            _dialog.setVisible(true);

        }
        catch (RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
        }
        finally
        {
            // Once this runs, the callbacks cannot reach a server until the next session sets one.
            _server = null ;
        }
    }

    // Implementation of CfgOperationMgr

    public boolean checkOperation(VPM1CfgDictionary dict, int oper, VPM1CfgObject[] objects)
    {
        boolean checkOK = false ;
        try
        {
            // A server exception shows only its own message and returns false, while a plain
            // refusal from the server shows the generic not-allowed message.
            checkOK = _server.checkOperation(dict, oper, objects);
        }
        catch(RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
            return false ;
        }

        if (! checkOK)
            displayError(m_operationNotAllowed);
        
        return checkOK ;
    }

    public boolean applyOperation(VPM1CfgDictionary dict, int oper, 
                                  VPM1CfgObject[] params, VPM1CfgObject[] results)
    {
        try
        {
            boolean opNeeded = _server.applyOperation( dict, oper, params, results ); 
            // The dialog is refreshed only when the server reports that the operation was actually
            // needed.
            if (opNeeded)
            {
                _dialog.dictionaryUpdated(dict) ;
            }
            return opNeeded ;
        }
        catch(RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
            return false ;
        }
    }

    public boolean applyOperation(VPM1CfgDictionary dict, int oper,
                                  VPM1CfgObject matrix,
                                  VPM1CfgObject[] params, VPM1CfgObject[] results)
    {
        try
        {
            boolean opNeeded = _server.applyOperation( dict, oper, 
                                                       matrix, params, results) ; 
            if (opNeeded)
            {
                _dialog.dictionaryUpdated(dict) ;
            }
            return opNeeded ;
        }
        catch(RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
            return false ;
        }
    }

    // Implementation of CfgObjectChecker

    public boolean checkObjectName( VPM1CfgDictionary dict, VPM1CfgObject obj,
                                    String newName )
    {
        // Looks for an object of the same class that already uses newName in the dictionary.
        VPM1CfgObject existingObj = dict.getClassObject( obj.getClass(),
                                                         newName);
        // an edited copy of the object keeps the object's name
        if ((existingObj != null) && existingObj.getName().equals(obj.getName()))
            existingObj = obj ;
        // Rejects the name only when a different object holds it. For example, renaming an object
        // named "A" to "A" finds an object named "A", which is taken as obj itself, so the check
        // passes. Renaming it to "B" while another "B" exists shows the name-used error.
        if ((existingObj != null) && (existingObj != obj))
        {
            displayError( m_nameAlreadyUsed );
            return false ;
        }

        return true ;
    }

    public boolean checkObjectDefinition( VPM1CfgDictionary dict,
                                          VPM1CfgObject obj, String def )
    {
        // An empty definition skips the duplicate check but is still validated by the server. A
        // null def would throw here.
        if ((def.length() > 0) && ! checkDefinitionUnused(dict, obj, def))
            return false ;

        try
        {
            RuleMgrServer.CheckStatus cstatus = 
                    _server.checkDefinition( dict, obj, def ); 
            
            // On failure, the server's status message is shown to the user.
            if (cstatus._isOK)
                return true ;

            displayError(cstatus._message) ;
            return false ;
        }
        catch(RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
            return false ;
        }
    }

    // an empty definition is not compared
    private boolean checkDefinitionUnused(VPM1CfgDictionary dico, VPM1CfgObject object, String def)
    {
        // Other objects are skipped by identity, not equality, and the definitions are compared
        // with String.equals.
        VPM1CfgObject[] others = dico.getClassObjects(object.getClass());
        for(int i=0; i<others.length; i++)
        {
            if(others[i] == object) continue;
            if(def.equals(others[i].getDefinition()))  // definition already on an existing other object!
            {
                displayError(m_defAlreadyUsed);
                return false;
            }
        }

        return true;
    }

    /**
     * Gets a message about the status of the given object's definition.
     * @param dict The dictionary to which the object belongs
     * @param obj The object to be checked
     * @param def The definition to be checked
     * @return The message provided by the server, or an empty string if the check failed
     */
    public String getObjectDefStatus( VPM1CfgDictionary dict,
                                      VPM1CfgObject obj, String def )
    {
        try
        {
            RuleMgrServer.CheckStatus cstatus = 
                    _server.checkDefinition( dict, obj, def ); 
            
            // The message is returned whether the check passed or failed, so callers cannot tell
            // the two apart from it.
            return cstatus._message ;
        }
        catch(RuleMgrServer.ExecException e)
        {
            displayError(e.getMessage());
            return "" ;
        }
    }

    public boolean checkMatrixDefinition( VPM1CfgObject matrix,
                                          VPM1CfgObject[] ruleList )
    {
        // always accepted here
        return true ;
    }

    protected void displayError(String error)
    {
        _msgbox.display(error);
    }

    protected ConfigRuleManager()
    {
        // The dialog and the message box are both owned by the application's main frame.
        Frame frame = CommonSupport.getMainFrame();

        // create the UI
        // NOTE: not passing the server reference, as it's not valid yet (=> see editRulesOf)
        _dialog = new RuleMgrDialog(frame, true);
        _dialog.setLocationRelativeTo(frame);

        _msgbox = new CfgMessageDialog(frame);

        _server = null ;

        // Strings for this package
        RuleMgrLang lang = RuleMgrLang.getInstance() ;
        // These strings are static but are reassigned by each construction. They are shared by all
        // the error paths above.
        m_operationNotAllowed =
            lang._getMessagesString("m_operationNotAllowed");
        m_nameAlreadyUsed =
            lang._getMessagesString("m_nameAlreadyUsed");
        m_defAlreadyUsed =
            lang._getMessagesString("m_defAlreadyUsed");
    }

    /**
     * Set by editRulesOf on first use and reused for every later session.
     */
    protected static ConfigRuleManager instance = null ;
    
    // UI attributes

    protected RuleMgrDialog _dialog ;
    protected RuleMgrServer _server ;
    protected CfgMessageDialog _msgbox ;

    // Strings for this package
    protected static String m_operationNotAllowed ;
    protected static String m_nameAlreadyUsed ;
    protected static String m_defAlreadyUsed;
}
