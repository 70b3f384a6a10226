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
    //------------------------------------------------------------------
    // STATIC METHODS
    //------------------------------------------------------------------

    public static void editRulesOf(PELeaf root)
    {
        if(instance == null) instance = new ConfigRuleManager();
        instance._editRulesOf(root);
    }

    //------------------------------------------------------------------
    // MAIN METHODS
    //------------------------------------------------------------------
    private synchronized void _editRulesOf(PELeaf root)
    {
        try
        {
            // get associated server

            _server = RuleMgrServer.getInstance(root.getFrom().getName());

            // get the dictionaries

            VPM1CfgDictionary corpDico;
            VPM1CfgDictionary appDico;
            try
            {
                CommonSupport.showWaitingCursor();
                corpDico = _server.getCorporateDictionary();
                appDico = _server.getDictionary(root);
            }
            finally
            {
                CommonSupport.hideWaitingCursor();
            }

            // show UI to manage the given dictionaries, in the context of this manager

            _dialog.setData(this, this, corpDico, appDico);
            _dialog.setVisible(true);   // modal dialog, returns control only when finished
        }
        catch(RuleMgrServer.ExecException exc)
        {
            displayError(exc.getMessage());
        }
        finally
        {
            _server = null; // done with the server
        }
    }

    //------------------------------------------------------------------
    // UI MANAGER METHODS
    //------------------------------------------------------------------
    public boolean checkOperation(VPM1CfgDictionary dico, int operation, VPM1CfgObject[] extra)
    {
        int errorCode = 0;
        try
        {
            boolean retcode = _server.checkOperation(dico, operation, extra);
            if(retcode) return true; // OK
        }
        catch(RuleMgrServer.ExecException exc)
        {
            displayError(exc.getMessage());
            return false;
        }

        displayError(m_operationNotAllowed); // NOK, but specify generic reason
        return false;
    }

    public boolean applyOperation(VPM1CfgDictionary dico, int operation, boolean recurse,
                                  VPM1CfgObject[] objects, VPM1CfgObject[] extra)
    {
        boolean retcode;
        try
        {
            retcode = _server.applyOperation(dico, operation, recurse, objects, extra);
            if(retcode) _dialog.dictionaryUpdated(dico);
        }
        catch(RuleMgrServer.ExecException exc)
        {
            retcode = false;
            displayError(exc.getMessage());
        }

        return retcode;
    }

    public boolean applyOperation(VPM1CfgDictionary dico, int operation, VPM1CfgObject object,
                                  VPM1CfgObject[] objects, VPM1CfgObject[] extra)
    {
        boolean retcode;
        try
        {
            retcode = _server.applyOperation(dico, operation, object, objects, extra);
            if(retcode) _dialog.dictionaryUpdated(dico);
        }
        catch(RuleMgrServer.ExecException exc)
        {
            retcode = false;
            displayError(exc.getMessage());
        }

        return retcode;
    }

    public boolean checkObjectName(VPM1CfgDictionary dico, VPM1CfgObject object, String name)
    {
        VPM1CfgObject oldobj = dico.getClassObject(object.getClass(), name);
        if((oldobj != null) && (oldobj != object))  // name for an existing other object!
        {
            displayError(m_nameAlreadyUsed);
            return false;
        }

        return true;
    }

    public boolean checkObjectDefinition(VPM1CfgDictionary dico, VPM1CfgObject object, String def)
    {
        try
        {
            RuleMgrServer.CheckStatus status = _server.checkDefinition(dico, object, def);
            if(!status._isOK)
            {
                displayError(status._message);  // specified error reason
                return false;
            }
        }
        catch(RuleMgrServer.ExecException exc)
        {
            displayError(exc.getMessage());
            return false;
        }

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
     * @param dico The dictionary to which the object belongs
     * @param object The object to be checked
     * @param def The definition to be checked
     * @return The message provided by the server, or an empty string if the check failed
     */
    public String getObjectDefStatus(VPM1CfgDictionary dico, VPM1CfgObject object, String def)
    {
        String msg;
        try
        {
            RuleMgrServer.CheckStatus status = _server.checkDefinition(dico, object, def);
            msg = status._message;
        }
        catch(RuleMgrServer.ExecException exc)
        {
            displayError(exc.getMessage());
            msg = "";
        }

        return msg;
    }

    public boolean checkMatrixDefinition(VPM1CfgObject object, VPM1CfgObject[] objects)
    {
        // always accepted here
        return true;
    }


    //------------------------------------------------------------------
    // DISPLAY METHODS
    //------------------------------------------------------------------

    protected void displayError(String msg)
    {
        _msgbox.display(msg);
    }

    //------------------------------------------------------------------
    // MISC. METHODS
    //------------------------------------------------------------------
    protected ConfigRuleManager()
    {
        Frame mainFrame = CommonSupport.getMainFrame();

        // create the UI
        // NOTE: not passing the server reference, as it's not valid yet (=> see editRulesOf)
        _dialog = new RuleMgrDialog(mainFrame, true);
        _dialog.setLocationRelativeTo(mainFrame);
        _msgbox = new CfgMessageDialog(mainFrame);
        _server = null;

        // define the messages for this class

        RuleMgrLang pLang = RuleMgrLang.getInstance();
        m_operationNotAllowed = pLang._getMessagesString("m_operationNotAllowed");
        m_nameAlreadyUsed = pLang._getMessagesString("m_nameAlreadyUsed");
        m_defAlreadyUsed = pLang._getMessagesString("m_defAlreadyUsed");
    }

    //------------------------------------------------------------------
    // GLOBALS
    //------------------------------------------------------------------
    protected static ConfigRuleManager instance;

    // UI attributes

    protected RuleMgrDialog _dialog;
    protected RuleMgrServer _server;
    protected CfgMessageDialog _msgbox; // to display uncontrolled error messages

    // messages used (points to localized strings)

    protected static String m_operationNotAllowed;
    protected static String m_nameAlreadyUsed;
    protected static String m_defAlreadyUsed;

}
