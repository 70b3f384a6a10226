package com.lanvebex.vpm1.tree.selectobject;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;
import com.lanvebex.vpm1.tree.selectobject.form.SelectObjectForm;
import com.lanvebex.vpm1.tree.selectobject.qryparser.QRYTranslator;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public abstract class ObjectQueryDialog extends SelectObjectForm implements ActionListener {

    protected VPM1QueryModel _model;
    
    protected String	_current_env;

    protected String [] _envs;

    protected QRYTranslator _xlator;
    protected QueryListener _listener;
    protected int _result;

    public static final int CANCEL 	= 0;
    public static final int OK		= 1;
    public static final int APPLY	= 2;

    public ObjectQueryDialog(Frame parent, boolean modal, String windowTitle) {
        super(parent, modal);
        setLocationRelativeTo(parent);
        localize(windowTitle);
	_xlator = new QRYTranslator();


        loadQueryButton.addActionListener(this);
        saveQueryButton.addActionListener(this);
        okButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }
    
    public static void resetLookAndFeel() {
       UIManager.put("ComboBox.background", Color.WHITE);
       UIManager.put("ComboBox.listBackground", Color.WHITE);
       UIManager.put("ComboBox.selectionBackground", Color.BLACK);
       UIManager.put("ComboBox.selectionForeground", Color.WHITE);
      UIManager.put("TextField.editableBackground", Color.WHITE); 
      UIManager.put("List.selectionBackground", Color.WHITE);
      UIManager.put("List.selectionForeground", Color.BLACK);
    }


    private void localize(String windowTitle) {
	setTitle(SelObjLang.getWgtString(windowTitle));
	TitledBorder tb = (TitledBorder) topPane.getBorder();
	tb.setTitle(SelObjLang.getWgtString("t_queryFile"));
	queryFilePathLabel.setText(SelObjLang.getWgtString("l_queryFilePath"));
	queryFilePathText.setText("");
	loadQueryButton.setText(SelObjLang.getWgtString("b_loadQueryButton"));
	saveQueryButton.setText(SelObjLang.getWgtString("b_saveQueryButton"));
	tb = (TitledBorder) optionsPane.getBorder();
	tb.setTitle(SelObjLang.getWgtString("t_queryOptions"));
	option1Box.setText(SelObjLang.getWgtString("b_option1Box"));
	option2Box.setText(SelObjLang.getWgtString("b_option2Box"));
	option3Box.setText(SelObjLang.getWgtString("b_option3Box"));
	option4Box.setText(SelObjLang.getWgtString("b_option4Box"));
	allEnvBox.setText(SelObjLang.getWgtString("b_allEnvBox"));
	allEnvLabel.setText(SelObjLang.getWgtString("l_environment"));
	objTypeLabel.setText(SelObjLang.getWgtString("l_object"));
	okButton.setText(SelObjLang.getWgtString("b_okButton"));
	applyButton.setText(SelObjLang.getWgtString("b_applyButton"));
	cancelButton.setText(SelObjLang.getWgtString("b_cancelButton"));
    }

    public void init(VPM1QueryModel model, QueryListener listener) {

	_listener = listener;

	_model = model;

	_envs = _model.getExistingEnvList();

       envCombo.setModel(new DefaultComboBoxModel(_envs));

	setEnv(_model.getLoadedEnvList()[0]);
    }

    public void setEnv(String strEnv) {
	int envIndex = -1;
	for (int i = 0; i < _envs.length; ++i)
	    if (_envs[i].equals(strEnv)) {
		envIndex = i;
		break;
	    }
	if (envIndex == -1)
	    return;
	envCombo.setSelectedIndex(envIndex);
    }


    public abstract String [] getQuery(boolean executeQuery);

    public abstract void setQuery(String [] query);
    
    public void actionPerformed(ActionEvent e) {
	Object src = e.getSource();

	if (src == loadQueryButton) {
	    FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(), "Load Query", FileDialog.LOAD);
	    if (fd != null) {
		fd.setFile("*.qry");
		fd.setVisible(true);
		String qryfile = fd.getFile();
		fd.setVisible(false);
		if (null != qryfile) {
		    File file = new File(fd.getDirectory(), qryfile);
		    String fileName = file.getPath();
		    queryFilePathText.setText(fileName);
		    loadQuery(file);
		}
	    }
	} else if (src == saveQueryButton) {
	    FileDialog fd = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(), "Save Query", FileDialog.SAVE);
	    if (fd != null) {
		fd.setFile("*.qry");
		fd.setVisible(true);
		String qryfile = fd.getFile();
		fd.setVisible(false);
		if (null != qryfile) {
		    File file = new File(fd.getDirectory(), qryfile);
		    String fileName = file.getPath();
		    queryFilePathText.setText(fileName);
		    saveQuery(file, getQuery(false));
		}
	    }
	} else if (src == okButton) {
	    _result = OK;
	    setVisible(false);
	} else if (src == applyButton) {
	    _result = APPLY;
	    if (_listener != null) {
		String [] query = getQuery(true);
		_listener.execQuery(query);
	    }
	} else if (src == cancelButton) {
	    _result = CANCEL;
	    setVisible(false);
	}
    }
    
    
    
    public void saveQuery(File f, String [] query) {
	if ( (query == null) || (query.length == 0) )
	    return;

	try {
	    BufferedWriter bw = new BufferedWriter(new FileWriter(f));
	    for (int i=0; i<query.length; i++) {
		bw.write(query[i], 0, query[i].length());
		bw.newLine();
	    }
	    bw.close();
	} catch (IOException e) {
	    CommonSupport.sendNonAckMessage(1, SelObjLang.getMsgString("ERROR_SAVING_QRY"));
	}
    }
    
    public void loadQuery(File f) {
	BufferedReader br = null;
	Vector v = new Vector();
	String line;
	try {
	    br = new BufferedReader(new FileReader(f));
	    while ((line = br.readLine()) != null) {
		v.add(line);
	    }
	    br.close();
	} catch (IOException e) {
	    CommonSupport.sendNonAckMessage(1, SelObjLang.getMsgString("ERROR_LOADING_QRY"));
	}
	String [] query = new String[v.size()];
	v.copyInto((Object [])query);
	setQuery(query);
    }
    
    public int getResult() {
	return _result;
    }
}
