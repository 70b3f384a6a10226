package com.lanvebex.vpm1.psnfilter.model;

import java.util.Enumeration;

import javax.swing.DefaultListModel;

/**
 * NLS Object list. The items are known at first display.
 * A ListModel is created from an array of NLSObjects, using localization to sort the items.
 */
public class NLSObjectListModel extends DefaultListModel
{
  public void setObjects(NLSObject[] objects)
  {
    clear(); // DefaultListModel.clear() fires an event of items removed
    
    for (int i = 0; i < objects.length; i++) addNewElement(objects[i]);
  }

  /**
   * Adds the given element to the list, just before the first greater element.
   * @param element
   * @return the index of the new element if it could be added, -1 if its was already present.
   */
  public int addNewElement(NLSObject element)
  {
    if (element == null) return -1;
    
    // find the near element (with linear search) and check the "already present" case
    
    int before, nbElements = getSize();
    
    for (before = 0; before < nbElements; before++) // find the first element that is greater or equal
    {
      int comp = element.compareTo((NLSObject) elementAt(before)); // lexical comparison
      
      if (comp == 0) return -1; // same element present in the list
      else if (comp < 0) break; // then found the greater
    }

    insertElementAt(element, before);
    
    return before;
  }

  public void localize(NLSMapper m)
  {
    Enumeration e = elements();
    while (e.hasMoreElements()) ((NLSObject) e.nextElement()).localize(m);
  }

  public int indexOfElement(NLSObject object)
  {
    for (int i = 0; i < getSize(); i++) if (((NLSObject) elementAt(i)).compareTo(object) == 0) return i;
    
    return -1;
  }
}
