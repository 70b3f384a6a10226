package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModelWithTitle;
import com.lanvebex.vpm1.psnfilter.model.PredefConfig;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages the configuration filter pane of the PSN dialog box.
 */
public class ConfigMgr extends BasicMgr {

  //
  // Constants
  //
  protected static final String XML_TAG = "ConfigFilter";
  /**
   * Static and shared by all instances. It stays null until localize runs.
   */
  protected static String m_cfgRangesNotFilled;

  //
  // Attributes
  //
  protected PredefConfig[] _predefConfigs;
  protected ListItemView _itemManager;

  //
  // GUI
  //
  protected JComboBox _configCombo;
  protected NLSObjectComboModelWithTitle _configComboModel;
  protected OButton _configClearButton;

  //
  // Ctor
  //
  public ConfigMgr(JPanel containerPane, //
      TitlePane titlePane, //
      JPanel contentPane, //
      JScrollPane configScrollPane, //
      JPanel configPane, //
      JComboBox configCombo, //
      OButton clearButton) {

    super(containerPane, titlePane, contentPane, true, true);

    // Scrollable pane to place items in
    _itemManager = new ListItemView(configScrollPane, configPane);

    // Combo: content is assigned through method setPredefConfigs()
    String addLabel = FilterDialogLang.getInstance().getWidgetStr("i_config_add");
    _configComboModel = new NLSObjectComboModelWithTitle(addLabel);

    _configCombo = configCombo;
    _configCombo.setModel(_configComboModel);

    // Clear button
    _configClearButton = clearButton;

    //
    //  Listen on combo and clear button 
    _configCombo.addActionListener(this);
    _configClearButton.addActionListener(this);

    // Stays null until decodeDefinition supplies configs. decodeSettings passes it on as is.
    _predefConfigs = null;
  }

  //
  // Listener
  //
  /**
   *  Catches button and combo-box events.
   *  @param event an ActionEvent instance describing the event.
   */
  public void actionPerformed(ActionEvent e) {
    //
    // Add the selected predefined config
    //
    Object src = e.getSource();
    if (src == _configCombo) {
      Object selObj = _configCombo.getSelectedItem();
      if (selObj != null && selObj instanceof PredefConfig) {

        addPredefConfig((PredefConfig) selObj);

        //
        //  This combo needs to be reset
        //   - index is reset to 0
        //   - selection is then cleared
        //
        _configCombo.setSelectedIndex(0);
        _configCombo.setSelectedIndex(-1);
      }
      //
      // Clear all
      //
    } else if (src == _configClearButton) {
      clear();
      //
      //  Events from list items
      //
    } else if (src instanceof ListItem) {
      ListItem litem = (ListItem) src;
      if (e.getID() == ListItem.REMOVE_REQUEST_EVENT) {
        //
        //  Remove item
        //        
        _itemManager.removeItem(litem);
        // The pane stays modified and Clear stays enabled only while items remain.
        configAvailable(_itemManager.getItemCount() > 0);
      }
    } else {
      super.actionPerformed(e);
    }
  }

  //
  //  Model for the predefines configs combo
  //
  /**
   * Sets the predefined configurations displayed in the combo-box.
   * @param predefConfigs the array of predefined configurations.
   */
  public void setPredefConfigs(PredefConfig[] predefConfigs) {
    _predefConfigs = predefConfigs;
    _configComboModel.setObjects(predefConfigs);
  }

  //
  //  Add a PredefConfig to the configPane
  //
  /**
   * Adds a predefined configuration to the list.
   * @param predefConfig the predefConfig to add.
   */
  protected void addPredefConfig(PredefConfig pc) {

    PredefConfigItem item = new PredefConfigItem(pc);
    _itemManager.addItem(item, this);

    configAvailable(true);
  }

  // 
  //  Initializes content based on starting part
  //
  public void setPartToOpen(PartInfo pi) throws ParseException {
    super.setPartToOpen(pi);
    // The pane is enabled only for configurable parts, which also governs settings encode and
    // decode.
    setEnabled(pi.isConfigurable);
  }

  /**
   * @see com.lanvebex.vpm1.psnfilter.model.Filter#clear()
   */
  public void clear() {
    _itemManager.clearItems();
    configAvailable(false);
  }

  protected void configAvailable(boolean v) {
    setModified(v);
    // The Clear button is enabled exactly when the pane holds items, tracked through the modified
    // flag.
    _configClearButton.setEnabled(v);
  }

  public void activated() throws ParseException {
    // On activation the button state is restored from the modified flag.
    _configClearButton.setEnabled(_modified);
  }

  /**
   * Encodes the configuration settings according to XML standard.
   * @param document the document to create XML tags.
   * @param parentElement the current parent tag.
   */
  public void encodeSettings(Document d, Element settingsRoot) {

    // A disabled pane writes no ConfigFilter tag at all.
    if (!isEnabled())
      return; // nothing to do

    Element e = d.createElement(XML_TAG);
    settingsRoot.appendChild(e);

    Object[] items = _itemManager.getItems();

    for (int i = 0; i < items.length; i++) {
      Element configItemElement = d.createElement("ConfigItem");
      e.appendChild(configItemElement);
      // The cast holds because this class adds only PredefConfigItem objects to the list.
      PredefConfigItem pci = (PredefConfigItem) items[i];
      pci.encode(d, configItemElement);
    }
  }

  /**
   * Decode and display the settings related to the configuration filter.
   * 
   * @param settingsRoot
   * @throws ParseException
   */
  public void decodeSettings(Element settingsRoot) throws ParseException {

    if (!isEnabled())
      return; // nothing to do

    // Current items are dropped first, so decoded items replace them. A missing tag leaves the
    // list empty and unmodified.
    clear();
    Element reduxElement = Utils.getRootElement(settingsRoot, XML_TAG);

    // No config defined
    if (reduxElement == null)
      return;

    NodeList nl = reduxElement.getElementsByTagName("ConfigItem");

    for (int i = 0; i < nl.getLength(); i++) {
      // Relies on decodeDefinition having set _predefConfigs first.
      PredefConfigItem pci = PredefConfigItem.decode((Element) nl.item(i), _predefConfigs);
      _itemManager.addItem(pci, this);
      // Items restored from settings count as modified.
      configAvailable(true);
    }
  }

  //
  // Initialize panel from XML
  //
  /**
   * Parses the given definition to recover the predefined configurations.
   * @param definitionElement the definition tag to read from.
   * @param mapper the mapper used to localize the configurations.
   * @throws ParseException if the definition is incorrect.
   */
  public void decodeDefinition(Element definitionRoot, NLSMapper l) throws ParseException {

    Element reduxElement = Utils.getRootElement(definitionRoot, XML_TAG);

    // No config
    if (reduxElement == null) {
      // No ConfigFilter definition disables the pane, which turns settings encode and decode into
      // no-ops.
      setEnabled(false);
      return;
    }

    //
    // Enable collapsible area
    //
    setEnabled(true);

    // Clears items from a previous definition before the new configs replace the combo content.
    clear();

    //
    // Initialize predefconfigs panel
    //
    NodeList nl = reduxElement.getElementsByTagName("PredefConfig");
    PredefConfig[] pconfs = new PredefConfig[nl.getLength()];
    for (int i = 0; i < pconfs.length; i++) {
      pconfs[i] = PredefConfig.decode((Element) nl.item(i));
      pconfs[i].localize(l);
    }
    setPredefConfigs(pconfs);
  }

  //
  // NLS
  //
  /** @see com.lanvebex.vpm1.psnfilter.model.Filter#localize(NLSMapper) */
  public void localize(NLSMapper l) {
    // Decorate static classes
    PredefConfigItem.localize(l);
    m_cfgRangesNotFilled  = l.getMessageStr("m_cfgRangesNotFilled");
  }
}
