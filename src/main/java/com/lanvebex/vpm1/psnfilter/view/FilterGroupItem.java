package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.VPMFilter;
import com.lanvebex.vpm1.psnfilter.model.CustomFilter;
import com.lanvebex.vpm1.psnfilter.model.FilterGroup;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.Element;

/**
 * Represent a group of filter (with the same logic) for UI display.
 */
public abstract class FilterGroupItem extends BaseItem implements ActionListener {

  /** XML tag for filter group item. */
  protected static final String XML_TAG = "FilterGroupItem";
  /** XML tag for selected filter. */
  protected static final String SELECTED_TAG = "selected";
  /** XML tag for deselected filter. */
  protected static final String DESELECTED_TAG = "deselected";

  /**
   * Label of the Off button until localize replaces it.
   */
  protected static String l_off = "Off";
  protected static String m_noSuchFilterGroup;
  protected static String m_noSuchFilter;
  /**
   * Row and item counters are shared by all items. Items must be added to one pane at a time, and
   * resetPane must run before laying out another pane.
   */
  protected static int _row = 0;
  protected static int _optionCount = 0;

  /** Index of the active toggle button. */
  protected int _activeIndex = FilterGroup.UNSELECTED;
  /** Bind filter group. */
  protected FilterGroup _filterGroup;
  /** Filter count. */
  protected int _filterCount;
  /** Filter group label. */
  protected JLabel _label;
  /** Toggle button group for the filter options. */
  protected JToggleButton[] _buttons;
  /** Listener for UI events. */
  protected FilterGroupItemListener _listener;
  
  /**
   * Create a new filter group item.
   * @param filterGroup filter group
   * @param listener listener for UI events
   */
  public FilterGroupItem(FilterGroup filterGroup, FilterGroupItemListener listener) {
    _filterGroup = filterGroup;
    _filterCount = filterGroup.getFilterCount();
    _listener = listener;
    
    // add label
    _label = new JLabel(_filterGroup.getName(), SwingConstants.RIGHT);
    _label.setBorder(new EmptyBorder(0, 0, 0, 5));
    _label.setToolTipText(_filterGroup.getDescription());
  }
  
  /**
   * Add GUI components to the specified panel using a grid bag layout.
   * @param panel panel to add GUI widgets
   */
  public void addToPane(JPanel panel) {
    // add highlighting to alternating rows
    if( (_optionCount & 1) != 0 ) {
      // Every second item gets a white background; the label must be opaque for its background to
      // show.
      _label.setOpaque(true);
      _label.setBackground(Color.WHITE);
      for( int i = 0; i < _buttons.length; i++ ) {    
        _buttons[i].setBackground(Color.WHITE);
      }
    }
   
    // add the label
    GridBagConstraints c = new GridBagConstraints();
    final int X = 0;
    c.anchor = GridBagConstraints.WEST;
    c.gridx = X;
    c.gridy = _row;
    c.gridwidth = 1;
    // The label spans one row per button, e.g. three filters plus Off gives four rows.
    c.gridheight = _buttons.length;
    c.fill = GridBagConstraints.BOTH;
    panel.add(_label, c);

    // add the buttons
    c.gridx = X + 1;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    // REMAINDER makes each button end its grid row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    for( int i = 0; i < _buttons.length; i++ ) {
      // Advances the shared row once per button, so the next item starts below this one.
      c.gridy = _row++;
      panel.add(_buttons[i], c);
    }
    
    _optionCount++;
    
    // associate listener
    for( int i = 0; i < _buttons.length; i++ ) {
      _buttons[i].addActionListener(this);
      // The command carries the button index, which MultiFilterItem.actionPerformed parses back.
      _buttons[i].setActionCommand(Integer.toString(i));
    }
  }
  
  /**
   * Remove from the specified panel.
   * @param panel parent container panel
   */
  public void removeFromPane(JPanel panel) {
    // Removing does not roll back the shared row and item counters.
    for( int i = 0; i < _buttons.length; i++ ) {
      _buttons[i].removeActionListener(this);
      panel.remove(_buttons[i]);
    }
    panel.remove(_label);
  }
  
  /**
   * Reset the pane settings.
   */
  public static void resetPane() {
    _optionCount = _row = 0;
  }
  
  /**
   * {@inheritDoc}
   */
  public void actionPerformed(ActionEvent ae) {
    if( _listener != null )
      _listener.itemChanged(this);
  }

  protected abstract void refresh();
  
  public abstract void syncView(VPMFilter[] vpmFilterArr);
  
  public void unselect() { 
    _filterGroup.setSelectedIndex(FilterGroup.UNSELECTED);
    refresh();
  }
  
  /**
   * Factory method to create filter group item.
   * @param filterGroup filter group to bind
   * @param listener listener for UI events
   * @return new filter group item
   */
  public static FilterGroupItem newItem(
    FilterGroup filterGroup, FilterGroupItemListener listener) {
    // Exactly one filter gives a single-filter item; any other count gives a multi-filter item.
    return (filterGroup.getFilterCount() == 1) ?
      new SingleFilterItem(filterGroup, listener) :
      new MultiFilterItem(filterGroup, listener);
  }
  
  public int getSelectedIndex() {
    return _filterGroup.getSelectedIndex();
  }
  
  public void setSelectedIndex(int index) {
    _filterGroup.setSelectedIndex(index);
    refresh();
  }
  
  /**
   * Check whether this filter group not at the default value.
   * @return true if a filter is selected or a filter is active; false otherwise
   */
  public boolean needsToBeEncoded() {
    // Encoded when a filter is selected or when syncView found an active filter.
    return _filterGroup.getSelectedFilter() != null || _activeIndex != FilterGroup.UNSELECTED;
  }

  /**
   * Encode as XML.
   * @param parent parent XML element
   */
  public void encode(Element parent) {
    encodeID(parent, _filterGroup.getID());
    CustomFilter selected = _filterGroup.getSelectedFilter();
    if( selected != null )
      parent.setAttribute(SELECTED_TAG, selected.getID());
    // The filter found active by syncView is written as deselected only when it differs from the
    // selection.
    CustomFilter deselected = _filterGroup.getFilter(_activeIndex);
    if( deselected != null && deselected != selected )
      parent.setAttribute(DESELECTED_TAG, deselected.getID());
  }

  /**
   * Decode from XML and apply the selection to the matching item.
   * @param tree XML element for the filter group item
   * @param itemArr available items
   * @return the matching item
   * @throws ParseException if the filter group or filter is not found
   */
  public static FilterGroupItem decode(Element tree, FilterGroupItem[] itemArr)
    throws ParseException {
    // Finds the item by group ID; an unknown ID aborts decoding.
    String id = decodeID(tree);
    FilterGroupItem item = null;
    for( int i = 0; i < itemArr.length; i++ ) {
      if( itemArr[i]._filterGroup.getID().equals(id) ) {
        item = itemArr[i];
        break;
      }
    }
    if( item == null )
      throw new ParseException(m_noSuchFilterGroup + id, 0);
    
    // The deselected ID passes through the selection only to recover its index into _activeIndex.
    // The selected attribute then overwrites the selection.
    String deselected = tree.getAttribute(DESELECTED_TAG);
    if( deselected.length() > 0 ) {
      if( !item._filterGroup.setSelectedFilter(deselected) )
        throw new ParseException(m_noSuchFilter + deselected, 0);
      item._activeIndex = item._filterGroup.getSelectedIndex();
    }

    String selected = tree.getAttribute(SELECTED_TAG);
    // Unlike deselected, selected is always applied, even when the attribute is absent. A false
    // result aborts decoding.
    if( !item._filterGroup.setSelectedFilter(selected) )
      throw new ParseException(m_noSuchFilter + selected, 0);
    
    item.refresh();
    return item;
  }

  public static void localize(NLSMapper nlsMapper) {
    l_off = nlsMapper.getWidgetStr("l_off");
    m_noSuchFilterGroup = nlsMapper.getMessageStr("m_noSuchFilterGroup");
    m_noSuchFilter = nlsMapper.getMessageStr("m_noSuchFilter");
 }
}
