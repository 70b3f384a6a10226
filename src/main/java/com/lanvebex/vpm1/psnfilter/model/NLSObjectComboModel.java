package com.lanvebex.vpm1.psnfilter.model;

import javax.swing.ComboBoxModel;

/**
 * NLS Object to store in JComboBoxes. The items are known at first display, only the selection
 * may vary. A ListModel is created from an array of NLSObjects, using localization
 * to sort the items.
 */
public class NLSObjectComboModel extends NLSObjectListModel implements ComboBoxModel
{
  public NLSObjectComboModel()
  {
    super();

    _selectedItem = null;
  }
  
  public NLSObjectComboModel(NLSObject[] objects)
  {
    this();
    
    setObjects(objects);
  }

  public void setObjects(NLSObject[] objects)
  {
    _selectedItem = null;
    super.setObjects(objects);
    
    // select the first item
    if (objects.length > 0)
    _selectedItem = objects[0];
  }

  ///////////////////////////////////////////////////////////////////////// ComboBox Interface

  /**
   * Sets this selected item.
   * @param item the item to select, this item must be present in the combo list.
   */
  public void setSelectedItem(Object item)
  {
    if (contains(item) && (_selectedItem != item))
    {
      _selectedItem = (NLSObject) item;
      fireContentsChanged(this, -1, -1);
    }
  }
  
  public Object getSelectedItem()
  {
    return _selectedItem;
  }

  ///////////////////////////////////////////////////////////////////////// Members
  
  protected NLSObject _selectedItem;
}
