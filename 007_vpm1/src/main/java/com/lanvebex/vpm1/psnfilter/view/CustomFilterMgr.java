package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.Utils;

import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages the custom filter pane of the PSN dialog box.
 */

public class CustomFilterMgr extends FilterManager {

	protected static final String XML_TAG = "CustomFilter";
	
	public CustomFilterMgr(
		JPanel globalPane,
		JToggleButton collapseButton, JPanel collapsiblePane,
		JPanel itemPane) {
		
		// Build the custom filter pane.
		
		super(globalPane, collapseButton, collapsiblePane, true);
		
		_itemPane = itemPane;

		// No filter group items yet.
		
		_items= null;
	}

	/**
	 * Removes all filter group items from the pane.
	 */
	protected void clearItems() {
		if (_items != null) {
			for (int i = 0; i < _items.length; i++) {
				_items[i].removeFromPane(_itemPane);
			}
			_items = null;
		}
	}

	/**
	 * Sets the filter groups displayed in the panel.
	 * @param filterGroups the array of filter groups.
	 */
	public void setFilterGroups(FilterGroup[] filterGroups) {
		
		clearItems();
		
		_filterGroups = filterGroups;	
		_items= new FilterGroupItem[_filterGroups.length];
		
		FilterGroupItem.reset();	
		for (int i = 0; i < _filterGroups.length; i++) {
			FilterGroupItem filterGroupItem = new FilterGroupItem(_filterGroups[i]);
			filterGroupItem.addToPane(_itemPane);
			_items[i] = filterGroupItem;
		}
	}
	
	/**
	 * Replaces the filter group items displayed in the panel.
	 * @param items the new filter group items.
	 */
	protected void setFilterGroupItems(FilterGroupItem[] items) {
		
		clearItems();
		_items = items;
		
		FilterGroupItem.reset();
		for (int i = 0; i < _items.length; i++) {
			_items[i].addToPane(_itemPane);
		}
	}
	
	/**
	 * Encodes the filter group settings according to XML standard.
	 * Adds the custom filter tag, then one tag per selected group item.
	 * @param document the document to create XML tags.
	 * @param parentElement the current parent tag.
	 */
	public void encodeSettings(
		Document document, Element parentElement) {
		
		if (!isEnabled()) return;
				
		Element customFilterElement = 
			document.createElement(XML_TAG);
		
		// Make the current <customFilterElement> tag a child
		// of the given <parentElement> tag.
		
		parentElement.appendChild(customFilterElement);
		
		
		if (_items == null) return;
		
		for (int i = 0; i < _items.length; i++) {
			FilterGroupItem filterGroupItem = _items[i];
			if (filterGroupItem.isSelected()) {
				Element filterGroupItemElement = 
					document.createElement("FilterGroupItem");
				customFilterElement.appendChild(filterGroupItemElement);
				filterGroupItem.encode(filterGroupItemElement);
			}
		}
	}

	/**
	 * Scans the content of the given custom filter tag
	 * and updates the corresponding filters accordingly.
	 * @param customFilterElement the tag node to analyze.
	 */
	public void decodeSettings(Element customFilterElement)
	throws ParseException {
		
		if (!isEnabled()) return;
		
		for (int i = 0; i < _items.length; i++) {
			_items[i].unselect();
			_items[i].update();
		}
		
		// Extract the specified tag and look for its sub-elements.
		
		customFilterElement = Utils.getRootElement(customFilterElement, XML_TAG);
		
		if (customFilterElement == null) {
			return;
		}
		
		NodeList filterGroupItemElements =
			customFilterElement.getElementsByTagName("FilterGroupItem");
				
		for (int i = 0; i < filterGroupItemElements.getLength(); i++) {
			Element filterGroupItemElement = (Element)filterGroupItemElements.item(i);
			FilterGroupItem filterGroupItem =
				FilterGroupItem.decode(filterGroupItemElement, _items);
			filterGroupItem.update();
		}
	}
	
	/**
	 * Parses the given definition to recover the available filters.
	 * @param customFilterElement the custom filter definition tag to read from.
	 * @param mapper the mapper used to localize the filter groups.
	 * @throws ParseException if the definition is incorrect.
	 */
	public void decodeDefinition (Element customFilterElement, NLSMapper mapper)
		throws ParseException {
		
		// Restore the root node to analyze.
		
		customFilterElement = Utils.getRootElement(customFilterElement, XML_TAG);
		
		// If the specified tag is not found, disable this filter.
		
		if (customFilterElement == null) {
			setEnabled(false);
			return;
		}
		
		setEnabled(true);
		
		// Build the list of filter groups stored into the XML definition document.
		
		NodeList filterGroupElements =
			customFilterElement.getElementsByTagName("FilterGroup");
		
		FilterGroup[] filterGroups = new FilterGroup[filterGroupElements.getLength()];
		for (int i = 0; i < filterGroupElements.getLength(); i++) {
			filterGroups[i] = FilterGroup.decode((Element)filterGroupElements.item(i));
			filterGroups[i].localize(mapper);
		}
		setFilterGroups(filterGroups);
	}
	
	protected JPanel _itemPane;
	
	/** Filter groups corresponding to the available definitions. */
	
	protected FilterGroup[] _filterGroups;
	
	/** GUI items corresponding to the filter group definitions. */

	protected FilterGroupItem[] _items;
	
	/** @see com.lanvebex.vpm1.psnfilter.model.Filter#localize(NLSMapper) */
	
	public static void localize(NLSMapper mapper) {
		FilterGroupItem.localize(mapper);
	}
}
