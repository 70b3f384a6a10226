package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.tree.selectobject.QueryListener;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;
import com.lanvebex.vpm1.tree.selectobject.gui.form.SelectObjectForm;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYTranslator;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
*  Query dialog.
*/
public abstract class ObjectQueryDialog extends SelectObjectForm
            implements ActionListener, WindowListener {

    /**
    * The driver identifier.
    */
    protected String _driverID;

    /**
    * The selected environement
    */
    protected String _current_env;

    /**
    * The available environments
    */
    protected String[] _envs;

    /**
    * The query translator.
    */
    protected QRYTranslator _xlator;

    /**
    * Query execution listener.
    */
    protected QueryListener _listener;

    /**
    * Query editing result.
    */
    protected int _result;

    /**
    * Lock on which to synchronize for modal dialog.
    */
    protected Object _lock;

    /**
    * Titles read from common lang.
    */
    protected static String t_saveQuery;
    protected static String t_loadQuery;

    //--------------------- Static Members -----------------------------------

    /**
    * Query editing result constants.
    */
    public static final int CANCEL = 0;
    public static final int OK     = 1;
    public static final int APPLY  = 2;

    //--------------------- Static Methods -----------------------------------

    public static void resetLookAndFeel() {
        UIManager.put("ComboBox.background", Color.white);
        UIManager.put("ComboBox.listBackground", Color.white);
        UIManager.put("ComboBox.selectionBackground", Color.black);
        UIManager.put("ComboBox.selectionForeground", Color.white);
        UIManager.put("TextField.editableBackground", Color.white);
        UIManager.put("List.selectionBackground", Color.white);
        UIManager.put("List.selectionForeground", Color.black);
    }

    //--------------------- Constructors -------------------------------------

    public ObjectQueryDialog(Frame parent, boolean modal, String title, boolean requestMode) {
        // Subclasses supply environment handling, object types and query get/set. This class
        // handles files, buttons and the result.
        super(parent, modal);
        setLocationRelativeTo(parent);
        localize(title);

        // Query editing result lock and translator
        _xlator  = new QRYTranslator();
        // Null for modal dialogs, because setVisible(true) already blocks until they are hidden.
        _lock = modal ? null : new Object();

        // In request mode the file and apply buttons get no listeners, so they can never trigger
        // an action.
        if (requestMode)
        {// Editing in object request mode (hides query files chooser and apply button)
            topPane.setVisible(false);
            applyButton.setVisible(false);
        }
        else
        {// Editing in dialog mode (displays query files chooser and apply button)
            loadQueryButton.addActionListener(this);
            saveQueryButton.addActionListener(this);
            applyButton.addActionListener(this);
        }

        // Registered before init, so a selection change made by setEnv during init reaches
        // envChanged.
        envCombo.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(this);

        // Loads titles from lang file
        t_saveQuery  = SelObjLang.getWgtString("t_saveQuery");
        // Static: shared by all instances and reloaded on each construction.
        t_loadQuery  = SelObjLang.getWgtString("t_loadQuery");
    }

    //--------------------- Instance Methods ---------------------------------

    private void localize(String title) {
        // Unlike GenericQueryDialog, the title here is a lang key, not display text.
        setTitle(SelObjLang.getWgtString(title));
        ((TitledBorder)topPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryFile"));
        queryFilePathLabel.setText(SelObjLang.getWgtString("l_queryFilePath"));
        queryFilePathText.setText("");
        loadQueryButton.setText(SelObjLang.getWgtString("b_loadQueryButton"));
        saveQueryButton.setText(SelObjLang.getWgtString("b_saveQueryButton"));

        ((TitledBorder)optionsPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryOptions"));
        option1Box.setText(SelObjLang.getWgtString("b_option1Box"));
        option2Box.setText(SelObjLang.getWgtString("b_option2Box"));
        option3Box.setText(SelObjLang.getWgtString("b_option3Box"));
        option4Box.setText(SelObjLang.getWgtString("b_option4Box"));
        option5Box.setText(SelObjLang.getWgtString("b_option5Box"));
        option6Box.setText(SelObjLang.getWgtString("b_option6Box"));
        option56Label.setText(SelObjLang.getWgtString("l_option56"));
        allEnvBox.setText(SelObjLang.getWgtString("b_allEnvBox"));
        envLabel.setText(SelObjLang.getWgtString("l_environment"));
        objTypeLabel.setText(SelObjLang.getWgtString("l_object"));

        okButton.setText(SelObjLang.getWgtString("b_okButton"));
        applyButton.setText(SelObjLang.getWgtString("b_applyButton"));
        cancelButton.setText(SelObjLang.getWgtString("b_cancelButton"));
    }

    /**
    * Initializes the query dialog.
    */
    public void init(String driverID, QueryListener listener) {

        _listener = listener;
        // Queries object
        _driverID = driverID;
        // The environment list is loaded and set on the combo only once. A later call with another
        // driver keeps it.
        if (_envs == null) {
            _envs = vpmTypeServices.get(_driverID).getEnvList();
            envCombo.setModel(new DefaultComboBoxModel<String>(_envs));
        }
        // Only when no environment is set yet; the loaded-environment list must not be empty.
        if (_current_env == null) // Default env is the first loaded environment
            setEnv(vpmTypeServices.get(_driverID).getLoadedEnvList()[0]);
    }

    public boolean setEnv(String env) {

        int index = -1;
        // Exact, case-sensitive match. An unknown environment leaves the combo unchanged and
        // returns false.
        for (int i = 0; i < _envs.length; ++i)
            if (_envs[i].equals(env)) {
                index = i;
                break;
            }

        if (index == -1)
            return false;

        // Selecting a different index fires the combo's action event, which calls envChanged.
        if (index != envCombo.getSelectedIndex())
            envCombo.setSelectedIndex(index);

        return true;
    }

    /**
    *  Returns the environment selected by the user for requesting the query.
    */
    public String getEnv() {
        int item = envCombo.getSelectedIndex();
        // With no selection, the first environment is assumed; _envs must not be empty.
        if (item == -1)
            item = 0;
        return _envs[item];
    }

    public abstract boolean envChanged(String env);

    public abstract String[] getQueryObjectTypes();

    /**
    * Returns the query stream.
    */
    public abstract String[] getQuery(boolean expandedQuery);

    /**
    * Sets the query stream and updates the query dialog.
    * @param qs An array of strings that defines the query.
    */
    public abstract void setQuery(String[] qs) throws ParseException;

    /**
    *  Processes buttons.
    */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == loadQueryButton)
        { // Loads a query from a file specified by a file dialog box
            FileDialog fd = new FileDialog(this, t_loadQuery,FileDialog.LOAD);
            if (fd != null) {
                fd.setFile("*.qry");
                fd.setVisible(true);
                String filename = fd.getFile();
                fd.setVisible(false);
                if (filename !=null) {
                    File file = new File(fd.getDirectory(), filename);
                    // The path is shown before loading, whether or not loading succeeds.
                    String filePath = file.getPath();
                    queryFilePathText.setText(filePath);
                    loadQuery(file);
                }
            }
        }

        else if (source == saveQueryButton)
        { // Writes the query to a specified file through a file dialog box
            FileDialog fd = new FileDialog(this, t_saveQuery, FileDialog.SAVE);
            if (fd != null) {
                fd.setFile("*.qry");
                fd.setVisible(true);
                String filename = fd.getFile();
                fd.setVisible(false);
                if (filename != null) {
                    File file = new File(fd.getDirectory(), filename);
                    String filePath = file.getPath();
                    queryFilePathText.setText(filePath);
                    // The path is shown before writing, even if saving then fails.
                    saveQuery(file, getQuery(false));
                }
            }
        }

        else if (source == envCombo)
        { // Selection of a new environement
            envChanged(getEnv());
        }

        else if (source == okButton)
        { // Returns the built query and closes the query dialog
            if (_listener != null) {
                // The listener receives the expanded query. The file save uses the unexpanded
                // form.
                String[] qs = getQuery(true);
                String[] ot = getQueryObjectTypes();
                _listener.execQuery(ot, qs);
            }
            // With no listener, OK only closes the dialog.
            setResult(OK);
        }

        else if (source == applyButton)
        { // Returns the built query and keeps the query dialog open
            // The dialog stays visible, so a thread blocked in getResult keeps waiting. Only a
            // later setResult ends it.
            _result = APPLY;
            if (_listener != null) {
                String[] qs = getQuery(true);
                String[] ot = getQueryObjectTypes();
                _listener.execQuery(ot, qs);
            }
        }

        else if (source == cancelButton)
        { // Closes the query dialog
            setResult(CANCEL);
        }
    }

    /**
    * Stores the current query to the selected file.
    */
    public void saveQuery(File file, String[] qs) {
        // Nothing is written for an absent or empty query.
        if (qs == null || qs.length == 0)
            return;

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            for (int i = 0; i < qs.length; ++i) {
                bw.write(qs[i], 0, qs[i].length());
                bw.newLine();
            }
            bw.close();
        } catch(IOException io) {
            CommonSupport.sendNonAckMessage(1, SelObjLang.getMsgString("ERROR_SAVING_QRY"));
        }
    }

    /**
    * Loads a query from the selected file.
    */
    public void loadQuery(File file) {
        Vector v = new Vector();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String buffer;
            while ((buffer = br.readLine()) != null)
                v.add(buffer);
            br.close();
        } catch(IOException io) {
            CommonSupport.sendNonAckMessage(1, SelObjLang.getMsgString("ERROR_LOADING_QRY"));
        }

        String[] qs = new String[v.size()];
        v.copyInto(qs);
        try {
            setQuery(qs);
        } catch(ParseException pex) {
            // The error offset comes from the subclass's ParseException.
            String error = pex.getMessage() + " (" + pex.getErrorOffset() + ")";
            CommonSupport.sendNonAckMessage(1, error);
        }
    }

    //--------------------- Result methods -----------------------------------

    /**
    * Returns job result after this job has terminated.
    */
    public int getResult() {
        if (_lock != null && EventQueue.isDispatchThread()) {
            // The event thread goes on dispatching until OK or Cancel hides the dialog
            final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            ComponentAdapter hidden = new ComponentAdapter() {
                public void componentHidden(ComponentEvent e) { loop.exit(); }
            };
            // The listener is added before checking visibility, so a hide between the two cannot
            // be missed.
            addComponentListener(hidden);
            if (isVisible()) loop.enter();
            removeComponentListener(hidden);
        }
        else if (_lock != null) synchronized(_lock) {
            // Looping on isVisible guards against spurious wakeups. An interrupt returns CANCEL
            // and keeps the interrupt flag set.
            while (isVisible()) // until OK or Cancel hides the dialog
                try { _lock.wait(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return CANCEL; }
        }
        return _result;
    }
    /**
    * Notifies job result after this job has terminated.
    */
    protected void setResult(int result) {
        _result = result;
        // The dialog is hidden before notify, so the waiting thread's isVisible check ends its
        // loop.
        setVisible(false);
        if (_lock != null) synchronized(_lock) {
            _lock.notify();
        }
    }

    //--------------------- WindowListener methods ---------------------------

    /**
    * Notifies the window event.
    */
    public void windowActivated(WindowEvent e) {
    }
    /**
    * Notifies the window event.
    */
    public void windowClosed(WindowEvent e) {
    }
    /**
    * Notifies the window event.
    */
    public void windowClosing(WindowEvent e) {

        // Closing the window counts as Cancel for getResult.
        if (e.getSource() == this) { // Cancel query editing
            setResult(CANCEL);
        }
    }
    /**
    * Notifies the window event.
    */
    public void windowDeactivated(WindowEvent e) {
    }
    /**
    * Notifies the window event.
    */
    public void windowDeiconified(WindowEvent e) {
    }
    /**
    * Notifies the window event.
    */
    public void windowIconified(WindowEvent e) {
    }
    /**
    * Notifies the window event.
    */
    public void windowOpened(WindowEvent e) {
    }
}
