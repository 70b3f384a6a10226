/*
 * Presents a modeless Swing dialog for editing a part serial number filter whose state lives in
 * five managers (query, volume, configuration, custom filter, operation), all reached through one
 * FilterDispatcher. A caller loads a definition with loadDefinition, sets the part with
 * setPartToOpen, shows the dialog, then blocks in waitForResult. Apply, Cancel or closing the
 * window wakes that caller through the shared _lock and the _answer and _result fields. Settings
 * can be saved to or loaded from XML files through the SettingsHandler, and defaults can be
 * written back to the defaults path. Failures are reported to the user as messages rather than
 * thrown.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.psnfilter.ServerFile;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectListModel;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.form.FilterForm;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * GUI form for Part Serial Number Filter to display and accepts input.
 */
public class FilterDialog extends FilterForm implements ActionListener, WindowListener {

  /**
   * Returns a dummy value only so it can initialize a static field, which makes these
   * look-and-feel defaults install once when the class is initialized, before any instance builds
   * its components.
   */
  static private int setupUI() {
    UIManager.put("RadioButton.icon", MetalIconFactory.getRadioButtonIcon());
    UIManager.put("CheckBox.icon", MetalIconFactory.getCheckBoxIcon());
    UIManager.put("Spinner.border", UIManager.get("TextField.border"));
    UIManager.put("ComboBox.background", Color.WHITE);
    UIManager.put("ComboBox.listBackground", Color.WHITE);
    UIManager.put("FormattedTextField.background", Color.WHITE);
    UIManager.put("ComboBox.selectionBackground", Color.BLACK);
    UIManager.put("ComboBox.selectionForeground", Color.WHITE);
    UIManager.put("TextField.editableBackground", Color.WHITE);
    UIManager.put("List.selectionBackground", Color.WHITE);
    UIManager.put("List.selectionForeground", Color.BLACK);
    UIManager.put("List.focusCellHighlightBorder", null);
    return 1;
  }
  
  /**
   * The value itself is never needed; the initializer exists to run setupUI.
   */
  private static int uiSetup = setupUI();
  private static String SETTING_REPOSITORY = "VPM1SettingRepostiry";
  /**
   * Key for the persisted preference that suppresses the cancel confirmation; it is read in the
   * constructor and written in okForCancel.
   */
  private static String DONT_WARN_ON_CANCEL = "VPM1PSNFilter.DontWarnOnCancel";

  /**
   * Handshake flag guarded by _lock: set true when the dialog closes, consumed and reset by
   * waitForResult.
   */
  private boolean _answer;
  /**
   * These localized strings are static, so every instance shares them; localize reassigns them
   * each time a dialog is constructed.
   */
  protected static String t_loadFilter;
  protected static String t_saveFilter;
  protected static String m_loadDefFailed;
  protected static String m_loadDfsFailed;
  protected static String m_loadSettingsFailed;
  protected static String m_saveSettingsFailed;
  protected static String m_saveDefaultsFailed;
  
  protected QueryMgr _queryManager;
  protected VolumeMgr _volumeManager;
  protected ConfigMgr _configManager;
  protected CustomFilterMgr _userFilterManager;
  protected OperationMgr _operationManager;
  protected FilterDispatcher _filterDispatcher;
  /**
   * Monitor shared by the event thread, which notifies, and the caller blocked in waitForResult.
   */
  protected Object _lock;
  /**
   * True after Apply and false after Cancel or close; read only after _answer has been seen.
   */
  protected boolean _result;
  protected String _dialogTitle;
  protected SettingsHandler _settingsHdlr;
  /**
   * Set by loadDefinition; an empty path leaves the save-defaults button disabled.
   */
  protected String _defaultsPath;
  protected SettingRepository _settingRepo;
  /**
   * When true, cancelling skips the confirmation even if the dispatcher reports changes.
   */
  protected boolean _dontWarn;

  /**
   * Create the modeless filter dialog.
   * @param frameRef owner frame
   */
  public FilterDialog(Frame frameRef) {
    // The false argument gives the modeless dialog that waitForResult is written for: callers wait
    // on _lock, not on setVisible.
    super(frameRef, false);
    
    // Each manager receives the FilterForm widgets it drives.
    _queryManager = new QueryMgr(
      _queryPane, _queryTitlePane, _queryCollapsiblePane, 
      _queryListSPane, _queryListPane, _queryOperCombo, _queryCombo, 
      _queryCustomButton, _queryClearButton, _queryModeCombo);

    _volumeManager = new VolumeMgr(
      _volumePane, _volumeTitlePane, _volumeCollapsiblePane, _zoneList,
      _modeCombo, _algoCombo, _unitCombo, _clearanceText,
      _xminSpinner, _yminSpinner, _zminSpinner,
      _xmaxSpinner, _ymaxSpinner, _zmaxSpinner,
      _pasteVolButton, _pasteSpmButton, _clearVolButton, _wobbCheckBox);
    
    _configManager = new ConfigMgr(
      _configPane, _configTitlePane, _configCollapsiblePane,
      _configListSPane, _configListPane, _configCombo, _configClearButton);
    
    _userFilterManager = new CustomFilterMgr(
      _userFilterPane, _userFilterTitlePane, _userFilterCollapsiblePane, 
      _userFilterListPane, _userFilterResetButton);
    
    _operationManager = new OperationMgr(
      _operationPane, _operationTitlePane, _operationCollapsiblePane,
      _expandButton, _searchButton, _searchPasteButton,
      _expandCombo, _searchSPane, _searchPane, _searchRemoveButton);
      
    // The dialog talks to the managers only through this dispatcher for settings, defaults,
    // validation, activation and modification checks.
    _filterDispatcher = new FilterDispatcher(new BasicMgr[] {
      _queryManager, _volumeManager, _configManager,
      _userFilterManager, _operationManager});
      
    // Must come after the managers exist, because localize calls each manager's localize.
    localize();
    
    _lock = new Object();
    // If the preference cannot be read for any reason, the exception is swallowed and _dontWarn
    // stays false, so the warning is shown.
    _settingRepo = 
      SettingRepository.getRepository("VPM1SettingRepository");
    _dontWarn = false;
    try {
      _dontWarn = _settingRepo.readBoolean(DONT_WARN_ON_CANCEL);
    } catch (Exception e) {
    }

    // attach listener
    addWindowListener(this);
    // All five buttons share actionPerformed, which tells them apart by event source.
    _fileLoadButton.addActionListener(this);
    _fileSaveButton.addActionListener(this);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
    _saveDefaultsButton.addActionListener(this);
  }
  
  /**
   * {@inheritDoc}
   */
  public void actionPerformed(ActionEvent ae) {
    Object src = ae.getSource();
    // A validation failure leaves the dialog open; checkInput has already shown the message.
    if( src == _okButton ) {
      if (!checkInput()) {
        return;
      }
      // _result is set before the notify so the woken caller reads Apply.
      _result = true;
      setVisible(false);
      // notify the main thread if waiting
      synchronized( _lock ) {
        // The waiter loops on _answer, so a notify that arrives before it starts waiting is not
        // lost.
        _answer = true;
        _lock.notify();
      }
    }
    else if( src == _cancelButton ) {
      // If the user declines the confirmation, the dialog stays open and is brought to the front.
      if( okForCancel() )
        doCancel();
      else
        toFront();
    }
    else if( src == _fileLoadButton ) {
      // A null file means the chooser was dismissed, so nothing is loaded.
      File f = FileSelectionDialog.selectInputFile(this, t_loadFilter, "*.xml");
      if( f != null )
        loadSettings(f);
    }
    else if( src == _fileSaveButton ) {
      // Validation runs before the chooser so invalid input is never written to a file.
      if (!checkInput()) {
        return;
      }
      File f = FileSelectionDialog.selectOutputFile(this, t_saveFilter, "*.xml");
      if( f != null )
        saveSettings(f);
    }
    else if( src == _saveDefaultsButton ) {
      saveDefaults();
    }
  }

  /**
   * Shared by the Cancel button and the window close box; same handshake as Apply but with _result
   * false.
   */
  private void doCancel() {
    _result = false;
    setVisible(false);
    // notify the main thread if waiting
    synchronized( _lock ) {
      _answer = true;
      _lock.notify();
    }
  }
  
  private void reportError( String mesg ) {
    CommonSupport.sendNonAckMessage(1, mesg);
  }
  
  /**
   * Check whether OK for Cancel action.
   * @return True if to cancel false otherwise
   */
  private boolean okForCancel() {
    // The prompt appears only when warnings are enabled and something was modified; in every other
    // case cancel goes ahead.
    if( !_dontWarn && _filterDispatcher.isModified() ) {
      ConfirmDialog dialog = new ConfirmDialog(this);
      boolean answer = dialog.askForConfirmation();
      // The option is taken whatever the answer, but it is persisted only when the user confirms.
      // Example: ticking the option and answering no sets _dontWarn true for this session only, so
      // the next cancel skips the prompt while the stored value is unchanged.
      _dontWarn = dialog.getOptionValue();
      if (answer == true) {
        try {
          _settingRepo.writeBoolean(DONT_WARN_ON_CANCEL, _dontWarn);
          _settingRepo.commit();
          _settingRepo.saveRepository();
        } catch (Exception e) {
          // Ignore exception due to failure to update will not affect the cancel
        }
      }
      return answer;
    }
    return true;
  }
  
  /**
   * Set the part to open.
   * @param settingsHdlr settings handler
   * @param partInfo part to open
   * @param settings initial settings, or null
   */
  public void setPartToOpen(
    SettingsHandler settingsHdlr, BasicMgr.PartInfo partInfo, String settings) {
    // partInfo must be non-null; the title is the localized prefix followed by the part name.
    setTitle(_dialogTitle + partInfo.part.getName());
    try {
      // reset and then set the part to open
      _settingsHdlr = settingsHdlr;
      // Given settings are applied before the part is set, so the part opens with them.
      resetSettings();
      if( settings != null )
        _filterDispatcher.setSettings(settings);
      _filterDispatcher.setPartToOpen(partInfo);
    } catch ( ParseException pe ) {
      pe.printStackTrace();
      reportError(pe.getMessage());
    } catch (IOException ioe) {
      ioe.printStackTrace();
      reportError(ioe.getMessage());
    }
  }
  
  /**
   * Wait for user input from the modeless dialog.
   * @return Boolean true is APPLY; false if CLOSE clicked
   */
  public boolean waitForResult() {
    // Waits until a close sets _answer, then resets it so the next call blocks again. If the
    // thread is interrupted, the loop is left and whatever _result holds is returned.
    synchronized( _lock ) {
      try {
        // The loop guards against spurious wakeups.
        while( !_answer )
          _lock.wait();
      } catch (InterruptedException e) {
        // do not handle
      }
      _answer = false;
    }
    return _result;
  }
  
  /**
   * {@inheritDoc}
   */
  public void windowActivated(WindowEvent e) {
    // Runs on every activation, letting the dispatcher refresh its state; parse errors are
    // reported, not thrown.
    try {
      _filterDispatcher.activated();
    } catch( ParseException pe ) {
      pe.printStackTrace();
      reportError(pe.getMessage());
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void windowClosed(WindowEvent e) {}
  
  /**
   * {@inheritDoc}
   */
  public void windowClosing(WindowEvent e) {
    // Closing the window behaves exactly like the Cancel button.
    if( okForCancel() )
      doCancel();
    else
      toFront();
  }
  
  /**
   * {@inheritDoc}
   */
  public void windowDeactivated(WindowEvent e) {}
  
  /**
   * {@inheritDoc}
   */
  public void windowDeiconified(WindowEvent e) {}
  
  /**
   * {@inheritDoc}
   */
  public void windowIconified(WindowEvent e) {}
  
  /**
   * {@inheritDoc}
   */
  public void windowOpened(WindowEvent e) {}

  /**
   * Plain substring test on settings text, so any element name that begins with VolumeFilter also
   * matches.
   */
  public boolean filteredByVolume(String str) {
    return str.contains("<VolumeFilter");
  }
  
  /**
   * Clears only the file path field; subclasses may extend it.
   */
  protected void resetSettings() {
    _fileText.setText("");
  }

  /**
   * Get the current settings.
   * @return the settings.
   */
  public String getSettings() {
    return _filterDispatcher.getSettings();
  }  
  
  protected void saveSettings(File xmlFile) {
    try {
      // Clearing first means a failed save leaves no path shown; the canonical path appears only
      // after success.
      _fileText.setText("");
      String s = _filterDispatcher.getSettings();
      _settingsHdlr.saveSettings(xmlFile, s);
      _fileText.setText(xmlFile.getCanonicalPath());
    } catch (IOException ioe) {
      ioe.printStackTrace();
      reportError(m_saveSettingsFailed + ioe.getMessage());
    }
  }
  
  /**
   * Catches any exception, including parse errors from setSettings, and shows the path only when
   * loading succeeds.
   */
  protected void loadSettings(File xmlFile) {
    try {
      _fileText.setText("");
      String s = _settingsHdlr.loadSettings(xmlFile);
      _filterDispatcher.setSettings(s);
      _fileText.setText(xmlFile.getCanonicalPath());
   } catch (Exception e) {
     e.printStackTrace();
     reportError(m_loadSettingsFailed + e.getMessage());
   }
  }

  /**
   * Load filter definition.
   * @param defFile definition file
   * @param defaultsFile defaults file
   * @param nlsMapper NLS mapper
   * @param allowSaveDefaults whether the save defaults button is shown
   * @return true if loaded; false otherwise
   */
  public boolean loadDefinition(
    ServerFile defFile, ServerFile defaultsFile, NLSMapper nlsMapper,
    boolean allowSaveDefaults) {
    // Works in two phases: a definition failure returns false before defaults are touched, and a
    // defaults failure also returns false. pack runs only on full success, so the size reflects
    // the loaded content.
    try {
      _defaultsPath = defaultsFile.path;
      // Enabling depends on a non-empty path; visibility is controlled separately by the caller's
      // flag.
      _saveDefaultsButton.setEnabled(_defaultsPath.length() > 0);
      _saveDefaultsButton.setVisible(allowSaveDefaults);
      _filterDispatcher.setDefinition(defFile, nlsMapper);
    } catch (Exception e) {
      e.printStackTrace();
      reportError(m_loadDefFailed + e.getMessage());
      return false;
    }
    
    try {
      // load defaults files
      _filterDispatcher.setDefaults(defaultsFile);
    } catch (Exception e) {
      e.printStackTrace();
      reportError(m_loadDfsFailed + e.getMessage());
      return false;
    }
    
    pack();
    return true;
  }
  
  /**
   * Save the default settings.
   */
  public void saveDefaults() {
    try {
      // Depends on loadDefinition having set _defaultsPath and setPartToOpen having set
      // _settingsHdlr.
      String s = _filterDispatcher.getDefaults();
      _settingsHdlr.saveDefaults(_defaultsPath, s);
    } catch( Exception e ) {
      e.printStackTrace();
      reportError(m_saveDefaultsFailed + e.getMessage());
    }
  }
  
  private boolean checkInput() {
    StringBuilder b = new StringBuilder();
    // The dispatcher appends its messages to the builder, so all problems are reported together in
    // one message.
    if (!_filterDispatcher.checkInput(b)) {
      reportError(b.toString());
      return false;
    }
    return true;
  }
  
  /**
   * Set the title of a titled border.
   * @param comp component
   * @param nlsMapper NLS mapper
   * @param id title ID in NLS
   */
  private void setBorderTitle(JComponent comp, NLSMapper nlsMapper, String id) {
    // Only titled borders get the localized title; other borders are left unchanged.
    Border b = comp.getBorder();
    if( b != null && b instanceof TitledBorder ) {
      ((TitledBorder)b).setTitle(nlsMapper.getWidgetStr(id));
    }
  }
  
  /**
   * The combo's model must be an NLSObjectListModel, or the cast throws ClassCastException.
   */
  private void setComboObjectName(JComboBox combo, NLSMapper nlsMapper) {
    NLSObjectListModel model = (NLSObjectListModel)combo.getModel();
    model.localize(nlsMapper);
  }
  
  /**
   * Fills every widget label and the static message strings from the FilterDialogLang instance,
   * then localizes each manager and the dispatcher.
   */
  private void localize() {
    FilterDialogLang lang = FilterDialogLang.getInstance();
    _dialogTitle = lang.getWidgetStr("t_dialog");
    
    // file
    setBorderTitle(_filePane, lang, "t_file");
    t_loadFilter = lang.getWidgetStr("t_loadFilter");
    t_saveFilter = lang.getWidgetStr("t_saveFilter");
    _fileLabel.setText(lang.getWidgetStr("l_file"));
    _fileLoadButton.setText(lang.getWidgetStr("b_file_load"));
    _fileSaveButton.setText(lang.getWidgetStr("b_file_save"));
    
    // query
    _queryTitlePane._title.setText(lang.getWidgetStr("t_query"));
    setComboObjectName(_queryOperCombo, lang);
    _queryOperLabel.setText(lang.getWidgetStr("l_query_oper"));
    _queryCustomButton.setText(lang.getWidgetStr("b_query_custom"));
    _queryClearButton.setText(lang.getWidgetStr("b_query_clear"));
    _queryManager.localize(lang);
    
    // volume
    _volumeTitlePane._title.setText(lang.getWidgetStr("t_volume"));
    setBorderTitle(_zoneSPane, lang, "t_vol_zones");
    setComboObjectName(_modeCombo, lang);
    setComboObjectName(_algoCombo, lang);
    setComboObjectName(_unitCombo, lang);
    _modeLabel.setText(lang.getWidgetStr("l_vol_mode"));
    _algoLabel.setText(lang.getWidgetStr("l_vol_algo"));
    _unitLabel.setText(lang.getWidgetStr("l_vol_unit"));
    _clearanceLabel.setText(lang.getWidgetStr("l_vol_clearance"));
    _pasteVolButton.setText(lang.getWidgetStr("b_vol_paste_volume"));
    _pasteSpmButton.setText(lang.getWidgetStr("b_vol_paste_spacemap"));
    _clearVolButton.setText(lang.getWidgetStr("b_vol_clear"));
    _xminLabel.setText(lang.getWidgetStr("l_vol_xmin"));
    _yminLabel.setText(lang.getWidgetStr("l_vol_ymin"));
    _zminLabel.setText(lang.getWidgetStr("l_vol_zmin"));
    _xmaxLabel.setText(lang.getWidgetStr("l_vol_xmax"));
    _ymaxLabel.setText(lang.getWidgetStr("l_vol_ymax"));
    _zmaxLabel.setText(lang.getWidgetStr("l_vol_zmax"));
    _wobbCheckBox.setText(lang.getWidgetStr("b_wobb"));
    _volumeManager.localize(lang);
    
    // configuration
    _configTitlePane._title.setText(lang.getWidgetStr("t_config"));
    _configClearButton.setText(lang.getWidgetStr("b_config_clear"));
    _configManager.localize(lang);
    
    // user filter
    _userFilterTitlePane._title.setText(lang.getWidgetStr("t_userfilter"));
    _userFilterResetButton.setText(lang.getWidgetStr("b_userfilter_reset"));
    _userFilterManager.localize(lang);
    
    // operation
    _operationTitlePane._title.setText(lang.getWidgetStr("t_operation"));
    setComboObjectName(_expandCombo, lang);
    _expandButton.setText(lang.getWidgetStr("b_op_expand"));
    _searchButton.setText(lang.getWidgetStr("b_op_search"));
    _searchPasteButton.setText(lang.getWidgetStr("b_op_paste_part"));
    _searchRemoveButton.setText(lang.getWidgetStr("b_op_clear"));
    _operationManager.localize(lang);
    
    // buttons
    _okButton.setText(lang.getWidgetStr("b_apply"));
    _cancelButton.setText(lang.getWidgetStr("b_cancel"));
    _saveDefaultsButton.setText(lang.getWidgetStr("b_saveDefaults"));
    
    // NLS
    m_loadDefFailed = lang.getMessageStr("m_loadDefFailed");
    // These prefixes are joined with exception messages in the error reports above.
    m_loadDfsFailed = lang.getMessageStr("m_loadDfsFailed");
    m_loadSettingsFailed = lang.getMessageStr("m_loadSettingsFailed");
    m_saveSettingsFailed = lang.getMessageStr("m_saveSettingsFailed");
    m_saveDefaultsFailed = lang.getMessageStr("m_saveDefaultsFailed");
    
    // filter dispatcher
    FilterDispatcher.localize(lang);
  }
  
}
