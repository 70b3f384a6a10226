package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.ServerFile;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectListModel;
import com.lanvebex.vpm1.psnfilter.model.SettingsHandler;
import com.lanvebex.vpm1.psnfilter.view.form.FilterForm;

import java.awt.Color;
import java.awt.Font;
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

public class FilterDialog extends FilterForm implements ActionListener, WindowListener
{
    public FilterDialog(Frame p_parentFrame)
    {
        super(p_parentFrame, false);

        localize();

        _lock = new Object();

        addWindowListener(this);

        _fileLoadButton.addActionListener(this);
        _fileSaveButton.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        _saveDefaultsButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent p_event)
    {
        Object src = p_event.getSource();

	// Input is checked only before applying or saving the settings to a file
        if (src == _okButton)
        {
            if (!checkInput())
                return;
            _result = true;
            setVisible(false);
            synchronized (_lock) 
            {
                _lock.notify();
            }
        }
        else if (src == _cancelButton)
        {
            _result = false;
            setVisible(false);
            synchronized (_lock) 
            {
                _lock.notify();
            }
        }
        else if (src == _fileLoadButton)
        {
            File input = FileSelectionDialog.selectInputFile(this,
							     t_loadFilter,
							     "*.xml");
            if (input != null)
                loadSettings(input);
        }
        else if (src == _fileSaveButton)
        {
            if (!checkInput())
                return;
            File output = FileSelectionDialog.selectOutputFile(this,
							       t_saveFilter,
							       "*.xml");
            if (output != null)
                saveSettings(output);
        }
        else if (src == _saveDefaultsButton)
            saveDefaults();
    }

    private void reportError(String p_str)
    {
	CommonSupport.sendNonAckMessage(1, p_str);
    }

    public void setPartToOpen(SettingsHandler p_settingsHdlr, PELeaf p_part, boolean p_submitting)
    {
	setTitle(new StringBuffer().append(_dialogTitle).append(p_part.getName()).toString());
	try
	{
	    // Save the settings handler object
	    _settingsHdlr = p_settingsHdlr;

	    // Reset complete settings
	    resetSettings();

	    _filterManager.setPartToOpen(p_part, p_submitting);
	}
	catch (ParseException e)
	{
	    e.printStackTrace();
	    reportError(e.getMessage());
	}
    }

    public boolean waitForResult()
    {
        synchronized (_lock)
        {
            try
            {
                _lock.wait();
            }
            catch (InterruptedException e)
            {                                 
            }
        }

        return _result;
    }

    public void windowActivated(WindowEvent p_event)
    {
	try
	{
	    _filterManager.activated();
	}
	catch (ParseException e)
	{
	    e.printStackTrace();
	    reportError(e.getMessage());
	}
    }

    public void windowClosed(WindowEvent p_event)
    {
    }
    public void windowClosing(WindowEvent p_event)
    {
        _result = false;
        synchronized (_lock) 
        {
            _lock.notify();
        }
    }
    public void windowDeactivated(WindowEvent p_event)
    {
    }
    public void windowDeiconified(WindowEvent p_event)
    {
    }
    public void windowIconified(WindowEvent p_event)
    {
    }
    public void windowOpened(WindowEvent p_event)
    {
    }

    protected void resetSettings()
    {
	_fileText.setText("");
    }

    public String getSettings()
    {
	return _filterManager.getSettings();
    }

    protected void saveSettings(File p_file)
    {
	try
	{
	    _fileText.setText("");
	    String settings = _filterManager.getSettings();
	    _settingsHdlr.saveSettings(p_file, settings);
	    _fileText.setText(p_file.getCanonicalPath());
	}
	catch (IOException e)
	{
	    e.printStackTrace();
	    reportError(new StringBuffer().append(m_saveSettingsFailed).append(e.getMessage()).toString());
	}
    }

    protected void loadSettings(File p_file)
    {
	try
	{
	    _fileText.setText("");
	    String settings = _settingsHdlr.loadSettings(p_file);
	    _filterManager.setSettings(settings);
	    _fileText.setText(p_file.getCanonicalPath());
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    reportError(new StringBuffer().append(m_loadSettingsFailed).append(e.getMessage()).toString());
	}
    }

    public boolean loadDefinition(ServerFile p_definition, ServerFile p_defaults, NLSMapper p_l10nErrors)
    {
	try
	{
	    _defaultsPath = p_defaults.path;
	    _saveDefaultsButton.setEnabled(_defaultsPath.length() > 0);

	    _filterManager.setDefinition(p_definition, p_defaults, p_l10nErrors);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    reportError(new StringBuffer().append(m_loadDefFailed).append(e.getMessage()).toString());
	    return false;
	}
	pack();	// To adjust dialog to available content
	return true;
    }

    public void saveDefaults()
    {
	try
	{
	    String settings = _filterManager.getDefaults();
	    _settingsHdlr.saveDefaults(_defaultsPath, settings);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    reportError(new StringBuffer().append(m_saveDefaultsFailed).append(e.getMessage()).toString());
	}
    }

    private boolean	checkInput()
    {
	StringBuilder sb = new StringBuilder();
	if (!_filterManager.checkInput(sb))
	{
	    reportError(sb.toString());
	    return false;
	}
	return true;
    }

    private void setBorderTitle(JComponent p_obj, NLSMapper p_l10nMapper, String p_widgetName)
    {
	Border border = p_obj.getBorder();
	if (border != null && border instanceof TitledBorder)
	    ((TitledBorder)border).setTitle(p_l10nMapper.getWidgetStr(p_widgetName));
    }

    private void setComboObjectName(JComboBox p_obj, NLSMapper p_l10nMapper)
    {
	NLSObjectListModel model = (NLSObjectListModel)p_obj.getModel();
	model.localize(p_l10nMapper);
    }

    public void localize()
    {
	FilterDialogLang l10nMapper = FilterDialogLang.getInstance();

	_dialogTitle = l10nMapper.getWidgetStr("t_dialog");
	setBorderTitle(_filePane, l10nMapper, "t_file");
	t_loadFilter = l10nMapper.getWidgetStr("t_loadFilter");
	t_saveFilter = l10nMapper.getWidgetStr("t_saveFilter");
	_fileLabel.setText(l10nMapper.getWidgetStr("l_file"));
	_fileLoadButton.setText(l10nMapper.getWidgetStr("b_file_load"));
	_fileSaveButton.setText(l10nMapper.getWidgetStr("b_file_save"));

	_queryPaneLabel.setText(l10nMapper.getWidgetStr("t_query"));
	setComboObjectName(_queryOperCombo, l10nMapper);
	_queryOperLabel.setText(l10nMapper.getWidgetStr("l_query_oper"));
	_queryPredefLabel.setText(l10nMapper.getWidgetStr("l_query_predef"));
	_queryCustomButton.setText(l10nMapper.getWidgetStr("b_query_custom"));
	_queryManager.localize(l10nMapper);

	_volumePaneLabel.setText(l10nMapper.getWidgetStr("t_volume"));
	setBorderTitle(_zoneSPane, l10nMapper, "t_vol_zones");
	setComboObjectName(_modeCombo, l10nMapper);
	setComboObjectName(_algoCombo, l10nMapper);
	setComboObjectName(_unitCombo, l10nMapper);
	_modeLabel.setText(l10nMapper.getWidgetStr("l_vol_mode"));
	_algoLabel.setText(l10nMapper.getWidgetStr("l_vol_algo"));
	_unitLabel.setText(l10nMapper.getWidgetStr("l_vol_unit"));
	_clearanceLabel.setText(l10nMapper.getWidgetStr("l_vol_clearance"));
	_pasteVolButton.setText(l10nMapper.getWidgetStr("b_vol_paste_volume"));
	_pasteSpmButton.setText(l10nMapper.getWidgetStr("b_vol_paste_spacemap"));
	_clearVolButton.setText(l10nMapper.getWidgetStr("b_vol_clear"));

        _xminLabel.setText(l10nMapper.getWidgetStr("l_vol_xmin"));
	_yminLabel.setText(l10nMapper.getWidgetStr("l_vol_ymin"));
	_zminLabel.setText(l10nMapper.getWidgetStr("l_vol_zmin"));
	_xmaxLabel.setText(l10nMapper.getWidgetStr("l_vol_xmax"));
	_ymaxLabel.setText(l10nMapper.getWidgetStr("l_vol_ymax"));
	_zmaxLabel.setText(l10nMapper.getWidgetStr("l_vol_zmax"));
	_volumeManager.localize(l10nMapper);

	_configPaneLabel.setText(l10nMapper.getWidgetStr("t_config"));
	_configAddLabel.setText(l10nMapper.getWidgetStr("l_config_add"));
	_configManager.localize(l10nMapper);

	_userFilterPaneLabel.setText(l10nMapper.getWidgetStr("t_userfilter"));
	_userFilterManager.localize(l10nMapper);

	_operationPaneLabel.setText(l10nMapper.getWidgetStr("t_operation"));
	setComboObjectName(_expandCombo, l10nMapper);
	_expandButton.setText(l10nMapper.getWidgetStr("b_op_expand"));
	_searchButton.setText(l10nMapper.getWidgetStr("b_op_search"));
	_searchPasteButton.setText(l10nMapper.getWidgetStr("b_op_paste_part"));
	_searchRemoveButton.setText(l10nMapper.getWidgetStr("b_op_remove_part"));
	_operationManager.localize(l10nMapper);

	_okButton.setText(l10nMapper.getWidgetStr("b_apply"));
	_cancelButton.setText(l10nMapper.getWidgetStr("b_cancel"));

	_saveDefaultsButton.setText(l10nMapper.getWidgetStr("b_saveDefaults"));

	m_loadDefFailed = l10nMapper.getMessageStr("m_loadDefFailed");
	m_loadSettingsFailed = l10nMapper.getMessageStr("m_loadSettingsFailed");
	m_saveSettingsFailed = l10nMapper.getMessageStr("m_saveSettingsFailed");
	m_saveDefaultsFailed = l10nMapper.getMessageStr("m_saveDefaultsFailed");

	GlobalFilterManager.localize(l10nMapper);
    }

    private static int setupUI()
    {
	//
	// UI defaults setup
	// Must be done before creating components to ensure that next settings are honored
	//

        // Set the Metal RadioButton icon
	UIManager.put("RadioButton.icon", MetalIconFactory.getRadioButtonIcon());

        // Set the Metal CheckBox icon
	UIManager.put("CheckBox.icon", MetalIconFactory.getCheckBoxIcon());

	// Force number Spinner to have the same border as TextField's
	UIManager.put("Spinner.border", UIManager.get("TextField.border"));

        // Assign non bold font to titled border and some widgets
	Font font = ((Font)UIManager.get("Button.font")).deriveFont(Font.PLAIN);
	UIManager.put("TitledBorder.font", font);
	UIManager.put("Label.font", font);
	UIManager.put("ComboBox.font", font);
	UIManager.put("List.font", font);
	UIManager.put("RadioButton.font", font);
	UIManager.put("CheckBox.font", font);
	UIManager.put("FormattedTextField.font", font);

        // Ensure white background on combo, list & associated editor
        UIManager.put("ComboBox.background", Color.WHITE);
        UIManager.put("ComboBox.listBackground", Color.WHITE);
        UIManager.put("FormattedTextField.background", Color.WHITE);
        UIManager.put("ComboBox.selectionBackground", Color.BLACK);
        UIManager.put("ComboBox.selectionForeground", Color.WHITE);
        UIManager.put("TextField.editableBackground", Color.WHITE);
        UIManager.put("List.selectionBackground", Color.WHITE);
	UIManager.put("List.selectionForeground", Color.BLACK);

	// Avoid having ugly/not useful focus border on cell which has the focus
	UIManager.put("List.focusCellHighLightBorder", null);

	return 1;
    }

    private static int uiSetup = setupUI();

    protected static String	t_loadFilter;
    protected static String	t_saveFilter;

    protected static String	m_loadDefFailed;
    protected static String	m_loadSettingsFailed;
    protected static String	m_saveSettingsFailed;
    protected static String	m_saveDefaultsFailed;

    protected QueryMgr		_queryManager		= new QueryMgr(_queryPane,
								       _queryPaneToggle,
								       _queryCollapsiblePane,
								       _queryListSPane,
								       _queryListPane,
								       _queryOperCombo,
								       _queryCombo,
								       _queryCustomButton);

    protected VolumeMgr		_volumeManager		= new VolumeMgr(_volumePane,
									_volumePaneToggle,
									_volumeCollapsiblePane,
									_zoneList,
									_modeCombo,
									_algoCombo,
									_unitCombo,
									_clearanceText,
									_xminSpinner,
									_yminSpinner,
									_zminSpinner,
									_xmaxSpinner,
									_ymaxSpinner,
									_zmaxSpinner,
									_pasteVolButton,
									_pasteSpmButton,
									_clearVolButton);

    protected ConfigMgr		_configManager		= new ConfigMgr(_configPane,
									_configPaneToggle,
									_configCollapsiblePane,
									_configListSPane,
									_configListPane,
									_configCombo);

    protected CustomFilterMgr	_userFilterManager	= new CustomFilterMgr(_userFilterPane,
									      _userFilterPaneToggle,
									      _userFilterCollapsiblePane,
									      _userFilterListPane);

    protected OperationMgr	_operationManager	= new OperationMgr(_operationPane,
									   _operationPaneToggle,
									   _operationCollapsiblePane,
									   _expandButton,
									   _searchButton,
									   _searchPasteButton,
									   _expandCombo,
									   _searchList,
									   _searchRemoveButton);

    protected GlobalFilterManager _filterManager	= new GlobalFilterManager(new FilterManager[]{ _queryManager,
											      _volumeManager,
											      _configManager,
											      _userFilterManager,
											      _operationManager });

    protected Object		_lock;
    protected boolean		_result;
    protected String		_dialogTitle;
    protected SettingsHandler	_settingsHdlr;
    protected String		_defaultsPath;
}
