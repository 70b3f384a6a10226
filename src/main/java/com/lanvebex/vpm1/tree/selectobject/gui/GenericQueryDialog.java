package com.lanvebex.vpm1.tree.selectobject.gui;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.tree.selectobject.ObjectQuery3;
import com.lanvebex.vpm1.tree.selectobject.SelObjLang;
import com.lanvebex.vpm1.tree.selectobject.gui.form.GenericQueryForm;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYContext;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYParser;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
public class GenericQueryDialog extends GenericQueryForm
                                implements ActionListener, WindowListener {

    /**
    * The driver identifier.
    */
    protected String _driverID;

    /**
    * The available environments
    */
    protected String[] _envs;
    
    /**
    * The query editing result.
    */
    protected int _result;

    /**
    * Lock on which to synchronize for modal dialog.
    */
    protected Object _lock;
    
    /**
    *  The visual component that represents query 3.
    */
    protected ObjectQuery3 _q3pane;
    
    /**
    *  The current environment.
    */
    protected String _current_env;
    
    /**
    *  The object type on which to query.
    */
    protected String _objectTable;
    
    /**
    *  The root object name of the query.
    */
    protected String _objectName;
    
    /**
    *  Whether the query is restricted to the object type.
    */
    protected boolean _objectTableOnly;
    
    /**
     * Snapshot of the query taken by setVisible each time the dialog is shown or hidden; Cancel
     * restores it.
     */
    protected String[] _queryBackup;

    /**
    *  The query options, or null.
    */
    protected QueryOptionTable _options;

    /**
    * Titles and messages read from common lang.
    */
    protected static String t_saveQuery;
    /**
     * Static: every construction reloads them, so all instances share the last loaded texts.
     */
    protected static String t_loadQuery;
    protected static String msg_inv_qry;
    protected static String msg_inv_env;
    protected static String msg_inv_obj;
    protected static String msg_load_qry;
    protected static String msg_save_qry;

    //--------------------- Static Members -----------------------------------
    
    /**
    * Query editing result constants.
    */
    public static final int CANCEL = 0;
    /**
     * Values held in _result and returned by getResult. CANCEL is also the value before any button
     * is pressed.
     */
    public static final int OK     = 1;
    
    //--------------------- Constructors -------------------------------------

    public GenericQueryDialog(String title, Frame parent, boolean envs, boolean objectTableOnly, boolean modal) {
        super(parent, modal);
        
        // localize must run while optionsPane is still present, because it sets that pane's border
        // title.
        setLocationRelativeTo(parent);
        localize(title);

        _envs = null;
        // Creates the Query 3 pane and layout
        _q3pane = new ObjectQuery3();
        _objectTableOnly = objectTableOnly;
        
        Container contentPane = getContentPane();
        // The content pane is expected to use a GridBagLayout built by the form.
        GridBagLayout gbl = (GridBagLayout)contentPane.getLayout();
        // getConstraints returns a copy, so the query pane's grid cell survives its removal and
        // goes to _q3pane.
        GridBagConstraints gbc = gbl.getConstraints(queryPane);

        // Replaces queryPane by _q3pane
        contentPane.remove(queryPane);

        // Without environments the options panel and combo are dropped; a null envCombo is the
        // single-environment signal checked by init, setEnv and getEnv.
        if (!envs) {
        // Needs to remove options panel
            contentPane.remove(optionsPane);
            optionsPane = null;
            envCombo = null;
        }
        // Takes the cell that queryPane had.
        contentPane.add(_q3pane.getView(), gbc);

        // Query editing result lock
        _lock = isModal() ? null : new Object();
        
        // Listeners
        loadQueryButton.addActionListener(this);
        saveQueryButton.addActionListener(this);
        if (envCombo != null) {
            envCombo.addActionListener(this);
        }
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        addWindowListener(this);
        
        // Loads titles and messages from lang file
        t_saveQuery  = SelObjLang.getWgtString("t_saveQuery");
        t_loadQuery  = SelObjLang.getWgtString("t_loadQuery");
        msg_inv_qry  = SelObjLang.getMsgString("INVALID_QRY_FILE");
        msg_inv_env  = SelObjLang.getMsgString("INVALID_QRY_ENV");
        msg_inv_obj  = SelObjLang.getMsgString("INVALID_QRY_OBJ");
        msg_save_qry = SelObjLang.getMsgString("ERROR_SAVING_QRY");
        msg_load_qry = SelObjLang.getMsgString("ERROR_LOADING_QRY");
        
        // Sized here; init packs again once the query view is filled.
        pack();
    }

    public GenericQueryDialog(String title, Frame parent, boolean envs, boolean objectTableOnly, boolean modal, QueryOptionTable options) {
        // When the options panel exists, options must be non-null, because addTo is called on it.
        this(title, parent, envs, objectTableOnly, modal);
        _options = options;
        if (optionsPane != null) {
            options.addTo(optionsPane);
            pack();
        }
    }
    
    //--------------------- Static Methods -----------------------------------
    
    public static void resetLookAndFeel() {
        // Changes process-wide UIManager defaults; only components created or updated afterwards
        // use them.
        UIManager.put("ComboBox.background", Color.white);
        UIManager.put("ComboBox.listBackground", Color.white);
        UIManager.put("ComboBox.selectionBackground", Color.black);
        UIManager.put("ComboBox.selectionForeground", Color.white);
        UIManager.put("TextField.editableBackground", Color.white);
        UIManager.put("List.selectionBackground", Color.white);
        UIManager.put("List.selectionForeground", Color.black);
    }
    
    //--------------------- Instance Methods ---------------------------------
    
    private void localize(String title) {
        // The title is used as given, not looked up as a lang key.
        setTitle(title);
        ((TitledBorder)topPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryFile"));
        queryFilePathLabel.setText(SelObjLang.getWgtString("l_queryFilePath"));
        queryFilePathText.setText("");
        loadQueryButton.setText(SelObjLang.getWgtString("b_loadQueryButton"));
        saveQueryButton.setText(SelObjLang.getWgtString("b_saveQueryButton"));

        ((TitledBorder)optionsPane.getBorder()).setTitle(SelObjLang.getWgtString("t_queryOptions"));
        envLabel.setText(SelObjLang.getWgtString("l_environment"));

        okButton.setText(SelObjLang.getWgtString("b_okButton"));
        cancelButton.setText(SelObjLang.getWgtString("b_cancelButton"));
    }

    //--------------------- Query definition ---------------------------------
    
    public String[] defineQuery(boolean expandedQuery) {
        // For a modal dialog this returns only after OK, Cancel or closing hides it. For a
        // non-modal one getResult waits for that.
        setVisible(true);
        switch (getResult())
        {
        case OK:
            // May still return null if the query pane reports an error.
            return getQuery(expandedQuery);

        case CANCEL:
        default:
            return null;
        }
    }
    
    //--------------------- Public Interface ---------------------------------
    
    public boolean init(String driverID, String env, String objectTable) {
        // Must be called before setQuery, because checkQuery validates against _envs and
        // _objectName set here.
        _driverID = driverID;
        _current_env = env;
        _objectTable = objectTable;

        if (envCombo != null) {
            _envs = vpmTypeServices.get(_driverID).getEnvList();
            // The listener is detached so that replacing the model and selecting the environment
            // do not re-enter envChanged and init.
            envCombo.removeActionListener(this);
            envCombo.setModel(new DefaultComboBoxModel<String>(_envs));
            setEnv(_current_env);
            envCombo.addActionListener(this);
        } else {
            // With a single environment, checkQuery accepts only this one.
            _envs = new String[] { env };
        }
        // Each false return leaves _q3pane unchanged for this environment.
        if (vpmQueryServices.get(_driverID).getQueriableObjectList(_current_env) == null)
        // No queriable objects in this environment
            return false;

        String uriProp = TypeHelper.getStartUpFrom(_driverID, _current_env, objectTable);
        if (uriProp == null)
        // No start-up object for the specified object type
            return false;

        _objectName = TypeHelper.getSURootName(uriProp);
        if (_objectName == null)
        // No root object name
            return false;

        // A null table lets the query pane span more than the given object type.
        String table = _objectTableOnly ? objectTable : null;
        _q3pane.init(_driverID, _current_env, _objectName, table);

        pack(); // Adjust layout given the new query view

        return true; // Fits criterias
    }

    protected boolean setEnv(String env) {

        if (envCombo == null)
            return false;

        int index = -1;
        for (int i = 0; i < _envs.length; ++i) {
            // Exact, case-sensitive match. An unknown environment leaves the selection unchanged
            // and returns false.
            if (_envs[i].equals(env)) {
                index = i;
                break;
            }
        }

        if (index == -1)
            return false;

        if (index != envCombo.getSelectedIndex())
            envCombo.setSelectedIndex(index);

        return true;
    }

    /**
    *  Returns the environment selected by the user for requesting the query.
    */
    public String getEnv() {
        // Without a combo, the environment given to init is the only one.
        if (envCombo == null)
            return _current_env;
        int item = envCombo.getSelectedIndex();
        // With no selection, the first environment is assumed; _envs must not be empty.
        if (item == -1)
            item = 0;
        return _envs[item];
    }

    protected void envChanged() {
        String newEnv = getEnv();
        if (!newEnv.equals(_current_env)) {
            // Only a real change reinitializes the pane. The boolean result of init is not used
            // here.
            init(_driverID, newEnv, _objectTable);
        }
    }

    /**
    *  Returns the query.
    *  Returns null if no query was defined or some error occurred.
    */
    public String[] getQuery(boolean expandedQuery) {
        // Queries from query 3 and converts
        VPM1QueryStream vqs = _q3pane.getVPM1QueryStream(expandedQuery);
        // Null means the query pane failed. An empty array (below) means no query elements were
        // defined.
        if (vqs == null)
            return null; // An error occurred

        if (vqs.getNbElement() > 0) {
            // Option lines are appended to the stream so that parseQuery can read them back.
            if (_options != null)
                return _options.addOptions(vqs.getQueryStream0(true, true));
            return vqs.getQueryStream0(true, true);
        }

        return new String[0];
    }
    
    /**
    * Parses the text parameter to make a WebTop query.
    * @param qStream a query expressed as an array of strings.
    * @return a VPM1QueryStream object wrapping the new query.
    */
    protected VPM1QueryStream parseQuery(
        String[] qStream) throws ParseException {

        // Offset 0 marks a whole-query error. Line errors use a 1-based line number.
        if (qStream == null || qStream.length == 0) {
            throw new ParseException(msg_inv_qry, 0); // Empty
        }

        int offset = 0;
        // The first line must be a context line.
        if (QRYContext.parse(qStream[offset]) == null) {
            throw new ParseException(msg_inv_qry, offset + 1); // Invalid context line
        }

        StringBuffer sb = new StringBuffer();
        sb.append(qStream[offset++]);		//context

        while (offset < qStream.length) {
            // Query lines and operators are joined with '\n'. Accepted option lines go to _options
            // and are not kept in the text. Any other line stops the scan.
            int type = QRYParser.getLineType(qStream[offset]);
            if (type == QRYParser.LINE || type == QRYParser.OPERATOR) {
                sb.append('\n');
                sb.append(qStream[offset++]);
            } else if (type == QRYParser.OPTION && _options != null && _options.setOption(qStream[offset])) {
                ++offset;
            } else {
                break;
            }
        }

        if (sb.length() == 0 || offset < qStream.length) {
            throw new ParseException(msg_inv_qry, offset + 1); // Invalid query
        }

        VPM1QueryStream qs = new VPM1QueryStream();
        qs.setQueryStreamURL(sb.toString());
        return qs;
    }
    
    /**
    * Sets the query.
    * @param qs a query expressed as an array of strings.
    * @throws ParseException if the query stream is invalid.
    */
    public void setQuery(String[] qs) throws ParseException {
        // The pane is updated only if both parsing and checking succeed.
        VPM1QueryStream vqs = parseQuery(qs);
        checkQuery(vqs);
        _q3pane.setVPM1QueryStream(_driverID, vqs);
    }
    
    /**
    * Checks the query stream.
    * @param vqs a valid VPM1QueryStream.
    * @throws ParseException if the query is empty or its environment or
    *         object does not match.
    */
    protected void checkQuery(VPM1QueryStream vqs) throws ParseException {
        if (vqs == null || vqs.getNbElement() == 0) {
            throw new ParseException(msg_inv_qry, 0); // Empty
        }
        
        String env = vqs.getEnvironment();
        int i = 0;
        // The environment must be one of _envs, and the object must equal the root name found by
        // init.
        while (i < _envs.length && !env.equals(_envs[i]))
            ++i;
        if (i == _envs.length) {
            throw new ParseException(msg_inv_env + env, 0);  // Invalid environment name
        }
        
        String obj = vqs.getObject();
        if (!obj.equals(_objectName)) {
            throw new ParseException(msg_inv_obj + obj, 0);  // Invalid object name
        }
    }
    
    /**
    * Shows or hides the query dialog box.
    * Backs up the current query first.
    */
    public void setVisible(boolean b) {
        // Runs on hide as well, so after Cancel the backup holds the restored query.
        _queryBackup = getQuery(false);
        super.setVisible(b);
    }
    
    /**
    *  Processes buttons.
    */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == loadQueryButton) {
            // Loads a query from a file using a file dialog box
            FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(), t_loadQuery, FileDialog.LOAD);
            // The browser services may give no dialog, in which case nothing happens.
            if (fd != null) {
                // Proposes a .qry pattern as the initial file name.
                fd.setFile("*.qry");
                fd.setVisible(true);
                String filename = fd.getFile();
                fd.setVisible(false);
                // getFile is null when the user cancels the file dialog.
                if (filename != null) {
                    File file = new File(fd.getDirectory(), filename);
                    loadQuery(file);
                }
            }
        }

        else if (source == saveQueryButton) {
            // Saves a query to a file using a file dialog box
            FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(), t_saveQuery, FileDialog.SAVE);
            if (fd != null) {
                fd.setFile("*.qry");
                fd.setVisible(true);
                String filename = fd.getFile();
                fd.setVisible(false);
                if (filename != null) {
                    File file = new File(fd.getDirectory(), filename);
                    saveQuery(file);
                    // Committed only after a save attempt. saveQuery reports write errors itself.
                    _q3pane.commitQuery();
                }
            }
        }

        else if (source == envCombo) {
            envChanged();
        }

        else if (source == okButton) {
            _q3pane.commitQuery();
            setResult(OK);
        }

        else if (source == cancelButton) {
            try {
                // A null backup (pane error at show time) throws ParseException here and is
                // ignored, leaving the edited query in place.
                setQuery(_queryBackup);
            } catch(ParseException pex) {
                // Restoring the backed-up query failed; ignored
            }
            setResult(CANCEL);
        }
    }
    
    /**
    * Stores the current query to the selected file.
    * @param file the file where to write the query stream.
    */
    public void saveQuery(File file) {
        String[] qs = getQuery(false);
        // Nothing is written for an absent or empty query, and the shown path is not changed.
        if (qs == null || qs.length == 0)
            return;

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            for (int i = 0; i < qs.length; ++i) {
                bw.write(qs[i], 0, qs[i].length());
                // One query element per line, the same layout that loadQuery reads back.
                bw.newLine();
            }
            bw.close();
            String filePath = file.getPath();
            // The path is shown only after a complete write.
            queryFilePathText.setText(filePath);
        } catch (IOException io) {
            CommonSupport.sendNonAckMessage(1, msg_save_qry);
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
            String line;
            while ((line = br.readLine()) != null) {
                // Each line becomes one query element for parseQuery.
                v.add(line);
            }
            br.close();
            String[] qs = new String[v.size()];
            v.copyInto(qs);
            setQuery(qs);
            String filePath = file.getPath();
            // The path is shown only when reading, parsing and checking all succeed.
            queryFilePathText.setText(filePath);
        } catch (IOException io) {
            CommonSupport.sendNonAckMessage(1, msg_load_qry);
        } catch(ParseException pex) {
            // The error offset is 0 or a 1-based line number from parseQuery.
            String error = pex.getMessage() + " (" + pex.getErrorOffset() + ")";
            CommonSupport.sendNonAckMessage(1, error);
        }
    }

    //--------------------- Result methods -----------------------------------
    
    /**
    * Returns job result after this job has terminated.
    */
    public int getResult() {
        // Only non-modal dialogs wait here; modal ones are already hidden when this is reached.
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
            // Looping on isVisible guards against spurious wakeups. An interrupt ends the wait as
            // CANCEL and keeps the interrupt flag set.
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
        // The dialog is hidden before notify, so a waiting thread sees isVisible false and leaves
        // its loop.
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
