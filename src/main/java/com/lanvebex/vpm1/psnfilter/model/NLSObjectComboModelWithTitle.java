/*
 * Combo model that puts a title item in front of the supplied objects and selects it after each
 * reload.
 */
package com.lanvebex.vpm1.psnfilter.model;

public class NLSObjectComboModelWithTitle extends NLSObjectComboModel {

  //
  // Title
  //
  protected NLSObject _title;

  public NLSObjectComboModelWithTitle(String mes) {
    _title = new NLSObject(mes);
  }

  public void setObjects(NLSObject[] objects) {
    super.setObjects(objects);
    // Cleared before the insert so the title becomes the selection.
    _selectedItem = null;
    insertElementAt(_title, 0);
    setSelectedItem(_title);
  }
}
