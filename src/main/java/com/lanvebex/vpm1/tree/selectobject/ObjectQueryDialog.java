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

/**
 * This is the superclass for object query dialogs. It handles the interface
 * to allow access to a given environment. Each subclass is 
 * responsible for the query portion of the dialog.
 * </P>
 * It also provides functions to enable reading and writing query files.
 *
 */
public abstract class ObjectQueryDialog extends SelectObjectForm implements ActionListener
{
   protected VPM1QueryModel _model;

   protected String _current_env;
   protected String[]   _envs;

   protected QRYTranslator _xlator;

   protected QueryListener _listener;
   /**
    * Holds one of CANCEL, OK, APPLY or ERROR.
    */
   protected int _result;
   /**
    * Set to an empty string here and replaced only by setErrorMessage.
    */
   protected String _errorMessage;

   /**
    * Result codes returned by getResult().
    */
   public final static int CANCEL = 0;
   public final static int OK     = 1;
   public final static int APPLY  = 2;
   public final static int ERROR  = 3;

   /**
    * Constructor - initializes the dialog and the internal query translator
    */
   public ObjectQueryDialog(Frame parent, boolean modal, String topKey)
   {
      super(parent,modal);
      setLocationRelativeTo(parent);
      localize(topKey);
      _xlator = new QRYTranslator();
      _errorMessage = "";

      loadQueryButton.addActionListener(this);
      saveQueryButton.addActionListener(this);
      envCombo.addActionListener(this);
      okButton.addActionListener(this);
      applyButton.addActionListener(this);
      cancelButton.addActionListener(this);
  }

  /**
   * Set up some specific colors in the Look and Feel
  */
  public static void resetLookAndFeel()
  {
    UIManager.put("ComboBox.background",Color.white);
    UIManager.put("ComboBox.listBackground",Color.white);
    UIManager.put("ComboBox.selectionBackground",Color.black);
    UIManager.put("ComboBox.selectionForeground",Color.white);
    UIManager.put("TextField.editableBackground",Color.white);
    UIManager.put("List.selectionBackground",Color.white);
    UIManager.put("List.selectionForeground",Color.black);
  }

   /**
    * Set the localized texts of the GUI.
    */
   private void localize(String topKey)
   {
      setTitle(SelObjLang.getWgtString(topKey));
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
      allEnvBox.setText(SelObjLang.getWgtString("b_allEnvBox"));
      envLabel.setText(SelObjLang.getWgtString("l_environment"));
      objTypeLabel.setText(SelObjLang.getWgtString("l_object"));

      okButton.setText(SelObjLang.getWgtString("b_okButton"));
      applyButton.setText(SelObjLang.getWgtString("b_applyButton"));
      cancelButton.setText(SelObjLang.getWgtString("b_cancelButton"));
   }

   /**
    * Initialize the dialog (i.e. for a given query model)
    */
   public void init(VPM1QueryModel model, QueryListener listener)
   {
      _listener = listener;
      _model = model;
      _result = CANCEL;   // closing the window is cancelling
      // The environment list is read once per dialog; later inits reuse it.
      if (_envs == null)
      {
         _envs = _model.getExistingEnvList();
         // Detached while the model is swapped so the swap does not reach envChanged before the
         // environment is chosen below.
         envCombo.removeActionListener(this);         
         envCombo.setModel(new DefaultComboBoxModel(_envs));
         envCombo.addActionListener(this);
      }
      // On first use the first loaded environment is selected; if it is not among the existing
      // ones, the combo keeps its own selection.
      if (_current_env == null) setEnv(_model.getLoadedEnvList()[0]);
      envChanged(getEnv());   // the combo gives no event for the environment it shows first
   }

   /**
    * Select the environment in the environment combo.
    */
   public boolean setEnv(String env)
   {
      int env_index = -1;
      // Exact match, first hit; an unknown name leaves the selection unchanged and returns false.
      for (int i=0; i<_envs.length; i++)
      {
         if (_envs[i].equals(env))
         {
            env_index = i;
            break;
         }
      }

      if (env_index == -1)
      {
         return false;
      }

      // Selecting a new index fires the combo's action event, so envChanged runs through
      // actionPerformed; an environment already selected gives no call.
      if (env_index != envCombo.getSelectedIndex())
      {
         envCombo.setSelectedIndex(env_index);
      }
      return true;
   }

   /**
    * Retrieve the environment.
    */
   public String getEnv()
   {
      int index = envCombo.getSelectedIndex();
      // With nothing selected the first environment is used, so _envs must not be empty.
      if (index == -1) index = 0;
      return _envs[index];
   }

   /**
    * This method is called when the environment changes. It should
    * update the type of objects that can be queried according to
    * the current environment selection.
    * 
    * @return true if the change has been processed successfully and false otherwise.
    */
   public abstract boolean envChanged(String env);

   /**
    * This method should return the query information in the form that is 
    * usable for this dialog.
    * 
    * @return the query string
    */
   public abstract String[] getQuery(boolean expandedQuery);
   
   /**
    * This method should set the query information passed into it. If the
    * query is invalid, the error should be reported through setErrorMessage.
    */
   public abstract void setQuery(String[] query);

  public void actionPerformed(ActionEvent e)
  {
    Object trigger = e.getSource();
    if (trigger == loadQueryButton)
    {
      FileDialog fDialog = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(),
                                                                               "Load Query",FileDialog.LOAD);
      if (fDialog != null)
      {
        fDialog.setFile("*.qry");
        fDialog.setVisible(true);
        String file = fDialog.getFile();
        fDialog.setVisible(false);
        // A null file means the dialog was closed without a choice; nothing is loaded.
        if (file != null)
        {
          File path = new File(fDialog.getDirectory(),file);
          String filePath = path.getPath();
          queryFilePathText.setText(filePath);
          loadQuery(path);
        }
      }
    }
    else if (trigger == saveQueryButton)
    {
      FileDialog fDialog = BrowserServices.getBrowserServices().newFileDialog(CommonSupport.getMainFrame(),
                                                                               "Save Query",FileDialog.SAVE);
      if (fDialog != null)
      {
        fDialog.setFile("*.qry");
        fDialog.setVisible(true);
        String file = fDialog.getFile();
        fDialog.setVisible(false);
        if (file != null)
        {
          File path = new File(fDialog.getDirectory(),file);
          String filePath = path.getPath();
          queryFilePathText.setText(filePath);

          // Files get the unexpanded query, getQuery(false); Apply sends getQuery(true).
          String content[] = getQuery(false);
          saveQuery(path,content);
        }
      }
    }
    else if (trigger == envCombo)
    {
      envChanged(getEnv());
    }
    else if (trigger == okButton)
    {
      // OK only records the result and hides the dialog; no listener is called.
      _result = OK; 
      setVisible(false);
    }
    else if (trigger == applyButton)
    {
      // Apply keeps the dialog open and passes the expanded query, which may be null, to the
      // listener; without a listener only the result changes.
      _result = APPLY;
      if (_listener != null)
      {
        String[] queryInfo = getQuery(true);
        _listener.execQuery(queryInfo);
      }
    }
    else if (trigger == cancelButton)
    {
      _result = CANCEL; 
      setVisible(false);
    }

  }

 /**
  * Saves the query specified by the querystream parameter
  * Each element of the Querystream array represents a line in
  * a query file
  */
  public void saveQuery(File path, String[] content)
  {
     // Null or empty content writes nothing, and no file is created.
     if ((content == null) || (content.length == 0)) return;

     BufferedWriter bw = null;
     try
     {
        bw = new BufferedWriter(new FileWriter(path));
        for (int i=0; i<content.length; i++)
        {
           // One array element per line, each ended by the platform line separator from newLine.
           bw.write(content[i],0,content[i].length());
           bw.newLine();
        }
        bw.close();
     }
     catch (IOException e1)
     {
        // Write failures are reported as a message only; the caller gets no indication.
        CommonSupport.sendNonAckMessage(1,SelObjLang.getMsgString("ERROR_SAVING_QRY"));
     }
  }

   /**
    * Loads the query file listed as a parameter, and delivers
    * it in the form of a String array for internal compiling
   */
  public void loadQuery(File path)
  {
    BufferedReader br = null;
    Vector vec = new Vector();
    try
    {
      br = new BufferedReader(new FileReader(path));
      String input;
      while ((input = br.readLine()) != null)
      {
        vec.add(input);
      }
      br.close();
    }
    catch(IOException e1)
    {
      CommonSupport.sendNonAckMessage(1,SelObjLang.getMsgString("ERROR_LOADING_QRY"));
    }
    // Lines read before a failure are still passed on; an empty file gives an empty array.
    String[] queryInfo = new String[vec.size()];
    vec.copyInto(queryInfo);
    setQuery(queryInfo);
  }

  public int getResult()
  {
     return _result;
  }

  /*
   * Records an error message, sets the result to ERROR and hides the dialog.
   */
  protected void setErrorMessage(String msg)
  {
     // Callers see ERROR from getResult and read the text with getErrorMessage; the dialog is
     // hidden at once.
     _result = ObjectQueryDialog.ERROR;
     _errorMessage = msg;
     setVisible(false);
  }

  public String getErrorMessage()
  {
     return _errorMessage;
  }
}
