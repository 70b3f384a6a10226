package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Manages the custom filter pane of the PSN dialog box.
 */
public class CustomFilterMgr extends BasicMgr implements FilterGroupItemListener, ActionListener {

  //
  // Constants
  //
  protected static final String XML_TAG = "CustomFilter";

  //
  // Attributes
  //
  /** GUI items corresponding to the filter group definitions. */
  protected FilterGroupItem[] _items;
  /**
   * Parallel to _items: each group's selected index when the part was opened. Modified state and
   * reset both compare against it.
   */
  protected int[] _startStates;

  //
  // GUI
  //
  protected JPanel _itemPane;
  protected OButton _resetButton;

  //
  // Ctor
  //
  public CustomFilterMgr(JPanel containerPane, //
      TitlePane titlePane, //
      JPanel contentPane, //
      JPanel itemPane, //
      OButton resetButton) {

    super(containerPane, titlePane, contentPane, true, true);

    // Pane to place items in
    _itemPane = itemPane;
    _items = null;

    //
    // Buttons
    //
    _resetButton = resetButton;
    _resetButton.addActionListener(this);

  }

  /**
   * Removes all filter group items from the pane.
   */
  protected void clearItems() {
    if (_items != null) {
      for (int i = 0; i < _items.length; i++)
        _items[i].removeFromPane(_itemPane);
      _items = null;
    }
  }
  /**
   * Update the settings based on active filters.
   * 
   * @param pi
   * 
   * @throws ParseException
   */
  public void setPartToOpen(PartInfo pi) throws ParseException {

    super.setPartToOpen(pi);
    // No definition decoded yet, so there is nothing to sync or record.
    if (_items == null)
      return;

    for (int i = 0; i < _items.length; i++) {
      // Syncs only when the server reports active filters. Otherwise the current selection, such
      // as the group defaults, is kept.
      if (pi.activeFilters != null && pi.activeFilters.length > 0)
        _items[i].syncView(pi.activeFilters);
      // Recorded after the sync, so reset returns to the view of the opened part.
      _startStates[i] = _items[i].getSelectedIndex();
    }

    filtersChanged();
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == _resetButton) {
      resetFilters();
    } else {
      super.actionPerformed(event);
    }
  }

  public void resetFilters() {
    // Requires setFilterGroups to have run; _items and _startStates are null before that.
    for (int i = 0; i < _items.length; i++)
      _items[i].setSelectedIndex(_startStates[i]);
    filtersChanged();
  }

  protected void filtersChanged() {
    boolean modified = false;
    for (int i = 0; i < _items.length; i++)
      if (_startStates[i] != _items[i].getSelectedIndex()) {
        modified = true;
        break;
      }
    setModified(modified);
    _resetButton.setEnabled(modified);
  }

  public void itemChanged(FilterGroupItem fgi) {
    filtersChanged();
  }

  //
  //  Settings
  //   - Nothing is encoded if custom filter is disabled
  //

  /**
   * Encodes the filter group settings according to XML standard.
   * Adds the custom filter tag, then one tag per selected group item.
   * @param document the document to create XML tags.
   * @param parentElement the current parent tag.
   */
  public void encodeSettings(Document d, Element settingsRoot) {

    // An enabled pane always writes the CustomFilter tag, empty when no group needs encoding.
    if (!isEnabled())
      return;

    Element e = d.createElement(XML_TAG);
    settingsRoot.appendChild(e);

    if (_items == null)
      return;

    for (int i = 0; i < _items.length; i++) {
      FilterGroupItem it = _items[i];
      if (it.needsToBeEncoded()) {
        //
        // Create top element
        //
        Element fgEl = d.createElement("FilterGroupItem");
        e.appendChild(fgEl);
        //
        // Encode top element
        //
        it.encode(fgEl);
      }
    }
  }

  /**
   * Scans the content of the given custom filter tag
   * and updates the corresponding filters accordingly.
   * @param customFilterElement the tag node to analyze.
   */
  public void decodeSettings(Element settingsRoot) throws ParseException {

    if (!isEnabled())
      return;

    // All groups are unselected first, so groups absent from the settings end unselected. This
    // happens even when the tag is missing, and that path returns without updating the modified
    // state.
    for (int i = 0; i < _items.length; i++) {
      _items[i].unselect();
    }

    Element customFilterElement = Utils.getRootElement(settingsRoot, XML_TAG);

    if (customFilterElement == null)
      return;

    //
    // Select elements in combos for all FilterGroupItem elements
    //
    NodeList nl = customFilterElement.getElementsByTagName("FilterGroupItem");

    for (int i = 0; i < nl.getLength(); i++) {
      // Each element is matched to its group among _items by FilterGroupItem.decode itself.
      FilterGroupItem.decode((Element) nl.item(i), _items);
    }
    filtersChanged();
  }

  //
  // Initialize panel from XML
  //
  /**
   * Parses the given definition to recover the available filters.
   * @param customFilterElement the custom filter definition tag to read from.
   * @param mapper the mapper used to localize the filter groups.
   * @throws ParseException if the definition is incorrect.
   */
  public void decodeDefinition(Element definitionRoot, NLSMapper l) throws ParseException {

    Element groupRoot = Utils.getRootElement(definitionRoot, XML_TAG);

    // No filters
    if (groupRoot == null) {
      setEnabled(false);
      return;
    }

    //
    // Enable collapsible area
    //
    setEnabled(true);

    // Matches FilterGroup tags at any depth below the root, in document order.
    NodeList nl = groupRoot.getElementsByTagName(FilterGroup.XML_TAG);
    FilterGroup[] filterGroups = new FilterGroup[nl.getLength()];

    for (int i = 0; i < nl.getLength(); i++) {
      filterGroups[i] = FilterGroup.decode((Element) nl.item(i));
      filterGroups[i].localize(l);
    }
    setFilterGroups(filterGroups);
  }

  /**
   * Sets the filter groups displayed in the panel.
   * @param filterGroups the array of filter groups.
   */
  protected void setFilterGroups(FilterGroup[] filterGroups) {
    //
    // Clear pane
    //
    clearItems();
    //
    // Re-add contents to pane
    //
    _items = new FilterGroupItem[filterGroups.length];
    // All start states are 0 until setPartToOpen records the real selections.
    _startStates = new int[filterGroups.length];
    FilterGroupItem.resetPane();
    for (int i = 0; i < filterGroups.length; i++) {
      FilterGroupItem filterGroupItem = FilterGroupItem.newItem(filterGroups[i], this);
      filterGroupItem.addToPane(_itemPane);
      _items[i] = filterGroupItem;
    }
  }

  //
  // NLS
  //
  /** @see com.lanvebex.vpm1.psnfilter.model.Filter#localize(NLSMapper) */
  public static void localize(NLSMapper l) {
    // Decorate static classes
    FilterGroupItem.localize(l);
  }
}
