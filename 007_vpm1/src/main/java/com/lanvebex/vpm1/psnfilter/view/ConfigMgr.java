package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.PredefConfig;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.awt.event.ActionEvent;
import java.text.ParseException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages the configuration filter pane of the PSN dialog box.
 */

public class ConfigMgr extends FilterManager {
	
	protected static final String XML_TAG = "ConfigFilter";

	public ConfigMgr(
		JPanel globalPane,
		JToggleButton collapseButton, JPanel collapsiblePane,
		JScrollPane scrollPane, JPanel itemPane, JComboBox configCombo) {
		
		super(globalPane, collapseButton, collapsiblePane, true);
		
		// Set the list of filled items.
		
		_itemManager = new ListItemView(scrollPane, itemPane);
		
		// Set the model and controller for the configuration combo-box.
		
		_configComboModel = new NLSObjectComboModel();
		_configCombo = configCombo;
		_configCombo.setModel(_configComboModel);
		_configCombo.addActionListener(this);
		
		_predefConfigs = null;
	}

	/**
	 *  Catches button and combo-box events.
	 *  @param event an ActionEvent instance describing the event.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == _configCombo) {
			PredefConfig predefConfig = 
				(PredefConfig)_configCombo.getSelectedItem();
			if (predefConfig != null) {
				addPredefConfig(predefConfig);
				_configCombo.setSelectedIndex(-1);
			}
		}
		else if (source instanceof ListItem) {
			
			ListItem listItem = (ListItem)source;
			
			// An Action event with ID 2 fired on a filter item
			// indicates that its remove button was pressed.
			
			if (event.getID() == 2) {
				_itemManager.removeItem(listItem);
			}
		}
		else super.actionPerformed(event);
	}

	/**
	 * Sets the predefined configurations displayed in the combo-box.
	 * @param predefConfigs the array of predefined configurations.
	 */
	public void setPredefConfigs(PredefConfig[]  predefConfigs) {
		_predefConfigs = predefConfigs;
		_configComboModel.setObjects(predefConfigs);
	}
	
	/**
	 * Adds a predefined configuration to the list.
	 * @param predefConfig the predefConfig to add.
	 */
	protected void addPredefConfig(PredefConfig predefConfig) {
		PredefConfigItem predefConfigItem = new PredefConfigItem(predefConfig);
		_itemManager.addItem(predefConfigItem, this);
	}

	/**
	 * @see com.lanvebex.vpm1.psnfilter.view.FilterManager#setPartToOpen(
	 * com.lanvebex.catweb.databackend.dataType.PELeaf, boolean)
	 */
	public void setPartToOpen(PELeaf partToOpen, boolean isLocked)
		throws ParseException{
			
		super.setPartToOpen(partToOpen, isLocked);
		
		setEnabled(isLocked);
	}
	
	/**
	 * @see com.lanvebex.vpm1.psnfilter.model.Filter#clear()
	 */
	public void clear() {
		_itemManager.clearItems();
	}

	/**
	 * Encodes the configuration settings according to XML standard.
	 * @param document the document to create XML tags.
	 * @param parentElement the current parent tag.
	 */
	public void encodeSettings(
		Document document, Element parentElement) {
		
		if (!isEnabled()) return;
		
		Element referenceElement = 
			document.createElement(XML_TAG);
		
		// Make the current <referenceElement> tag a child
		// of the given <parentElement> tag.
		
		parentElement.appendChild(referenceElement);

		// Get array of filter items.
		
		Object predefConfigItems[] = _itemManager.getItems();
		
		// Encode description of each item in the list.
		
		for (int i = 0; i < predefConfigItems.length; i++) {					
			Element predefConfigItemElement = 
				document.createElement("ConfigItem");
			
			// Make the current <predefConfigItemElement> tag a child
			// of the given <referenceElement> tag.
			
			referenceElement.appendChild(predefConfigItemElement);			
			((PredefConfigItem)predefConfigItems[i]).
				encode(document, predefConfigItemElement);
		}
	}

	/**
	 * Scans the content of the given configuration filter tag
	 * and updates the list of predefined configurations accordingly.
	 * @param configElement the tag node to analyze.
	 */
	public void decodeSettings(Element configElement)
	throws ParseException {
		
		if (!isEnabled()) return;
		
		// Reset the list of items.
		
		_itemManager.clearItems();
		
		// Extract the specified tag and look for its sub-elements.
		
		configElement = Utils.getRootElement(configElement, XML_TAG);
		
		if (configElement == null) {
			return;
		}
		
		NodeList predefConfigElements =
			configElement.getElementsByTagName("ConfigItem");
		
		for (int i = 0; i < predefConfigElements.getLength(); i++) {
			Element predefConfigElement =
				(Element)predefConfigElements.item(i);
			PredefConfigItem predefConfigItem = 
				PredefConfigItem.decode(predefConfigElement, _predefConfigs);
			_itemManager.addItem(predefConfigItem, this);
		}
	}

	/**
	 * Parses the given definition to recover the predefined configurations.
	 * @param definitionElement the definition tag to read from.
	 * @param mapper the mapper used to localize the configurations.
	 * @throws ParseException if the definition is incorrect.
	 */
	public void decodeDefinition(Element definitionElement, NLSMapper mapper) throws ParseException {
		definitionElement = Utils.getRootElement(definitionElement, XML_TAG);
		
		// If the specified tag is not found, disable this filter.
		
		if (definitionElement == null) {
			setEnabled(false);
			return;
		}
		
		setEnabled(true);
		
		_itemManager.clearItems();
		
		// Build the predefined configurations stored into the XML document.
		
		NodeList predefConfigElements =
			definitionElement.getElementsByTagName("PredefConfig");
		
		PredefConfig[] predefConfigs = new PredefConfig[predefConfigElements.getLength()];
		for (int i = 0; i < predefConfigs.length; i++) {
			predefConfigs[i] = PredefConfig.decode((Element)predefConfigElements.item(i));
			predefConfigs[i].localize(mapper);
		}
		setPredefConfigs(predefConfigs);
	}
	
	/** @see com.lanvebex.vpm1.psnfilter.model.Filter#localize(NLSMapper) */
	
	public void localize(NLSMapper mapper) {
		PredefConfigItem.localize(mapper);
		m_cfgRangesNotFilled = mapper.getMessageStr("m_cfgRangesNotFilled");
	}

	protected PredefConfig[] _predefConfigs;
	protected JComboBox _configCombo;
	protected NLSObjectComboModel _configComboModel;
	protected ListItemView _itemManager;

	protected static String m_cfgRangesNotFilled;
}
