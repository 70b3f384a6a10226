/*
 * Runs a modal editor for one option. editObject loads the option's values into the inherited
 * form, lists all categories and the dictionary's other options, then blocks until OK or Cancel
 * hides the window, and returns whether OK was accepted. OK passes the checker's name test (new
 * options only) and its definition test before it commits; the caller then calls getObject to copy
 * the fields into the option. The OK button's enabled state follows the name text and the category
 * selection through the document and selection listeners.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectEditForm;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Option editor dialog box.
 * <br><b>Role</b>:
 * Edits the name, the description, the category and the definition (rule) of
 * an option. The rule is written with the keywords and the options of the
 * dictionary (Paste), and checked by the server (Check, and OK).
 *
 * @see CfgObjectEditForm
 */
public class CfgOptionEditDialog extends CfgObjectEditForm implements CfgObjectEditor, ActionListener, ListSelectionListener, DocumentListener {
  /**
   * Set to true only by an accepted OK; editObject reads it once the modal window closes.
   */
  protected boolean _editCommitted;
  protected CfgObjectFilteredList _categoryFList;
  protected CfgObjectFilteredList _optionFList;
  protected String _newTitle, _editTitle;
  /**
   * _checker, _dictionary and _object are set again by each editObject call, and the button
   * handlers use them, so buttons only work during an edit.
   */
  protected CfgObjectChecker _checker;
  protected VPM1CfgDictionary _dictionary;
  protected VPM1CfgObject _object;

  public CfgOptionEditDialog(Dialog parent) {
    super(parent, true);

    // CfgObjectFilteredList casts each table's model to CfgObjectFilteredListModel, so both form
    // tables must carry that model.
    _categoryFList = new CfgObjectFilteredList(_categoryList, _categoryFilterText, _categoryFilterButton);
    _optionFList = new CfgObjectFilteredList(_optionList, _optionFilterText, _optionFilterButton);
    // Single selection means getSelectedObject gives the one category that getObject assigns.
    _categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _keywordList.setListData(new String[] {".and.", ".or.", ".not.", "(", ")"});
    // The preferred view is 250 pixels wide and six rows tall.
    _categoryList.setPreferredScrollableViewportSize(new Dimension(250, 6 * _categoryList.getRowHeight()));
    _optionList.setPreferredScrollableViewportSize(new Dimension(250, 6 * _optionList.getRowHeight()));

    RuleMgrLang lang = RuleMgrLang.getInstance();
    _newTitle = lang._getWidgetsString("t_newOption");
    _editTitle = lang._getWidgetsString("t_editOption");
    _categoryLabel.setText(lang._getWidgetsString("l_filter"));
    _optionLabel.setText(lang._getWidgetsString("l_filter"));

    // listeners
    _categoryList.getSelectionModel().addListSelectionListener(this);
    // Every edit of the name updates whether OK is enabled.
    _nameText.getDocument().addDocumentListener(this);
    _checkButton.addActionListener(this);
    _clearButton.addActionListener(this);
    _pasteButton.addActionListener(this);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
  }

  /**
   * Displays a dialog box for the edition of an option.
   * @return <code>true</code> if editing was committed.
   */
  public boolean editObject(CfgObjectChecker checker, VPM1CfgDictionary dictionary, VPM1CfgObject object, VPM1CfgObject[] allCategories, boolean isNew) {
    _checker = checker;
    _dictionary = dictionary;
    _object = object;
    setTitle(isNew ? _newTitle : _editTitle);

    _nameText.setText(object.getName());
    // Only a new option may be named; for an existing one getObject leaves the name untouched.
    _nameText.setEditable(isNew);
    _descriptionText.setText(object.getDescription());
    _ruleText.setText(object.getDefinition());
    _statusText.setText("");
    _categoryFList.setListData(allCategories, null);
    // The edited option is left out of the paste list, so its own name cannot be pasted into its
    // rule.
    _optionFList.setListData(dictionary.getClassObjects(VPM1CfgOption.class), new VPM1CfgObject[] {object});
    // Selects the row whose first column equals the option's category; if no row matches, this
    // loop selects nothing.
    for (int i = 0; i < _categoryList.getRowCount(); i++)
      if (_categoryList.getValueAt(i, 0).equals(((VPM1CfgOption)object).getCategory()))
        _categoryList.setRowSelectionInterval(i, i);

    // Reset before showing, so closing the window any way other than an accepted OK returns false.
    _editCommitted = false;
    enableButtons();
    pack();
    setLocationRelativeTo(getOwner());
    // Blocks here until OK or Cancel hides the modal window.
    setVisible(true); // use modal dialog box
    return _editCommitted;
  }

  /**
   * Fills the option with the panel's content.
   */
  public void getObject(VPM1CfgObject object) {
    if (_nameText.isEditable()) {
      object.setName(_nameText.getText());
    }
    object.setDescription(_descriptionText.getText());
    // Trimmed in the same way as the rule that OK checked.
    object.setDefinition(_ruleText.getText().trim());
    ((VPM1CfgOption)object).setCategory(_categoryFList.getSelectedObject().getName());
  }

  protected void enableButtons() {
    // The category condition also ensures getObject always finds a selected category to read a
    // name from.
    _okButton.setEnabled(_nameText.getText().length() != 0 && _categoryFList.getSelectedObject() != null);
  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    // The rule is trimmed once, for Check and for OK.
    String rule = _ruleText.getText().trim();
    if (source == _checkButton) {
      _statusText.setText(_checker.getObjectDefStatus(_dictionary, _object, rule));

    } else if (source == _clearButton) {
      _ruleText.setText("");

    } else if (source == _pasteButton) {
      // A selected keyword wins over a selected option: with ".and." and an option both selected,
      // only " .and. " is pasted.
      Object word = _keywordList.getSelectedValue();
      if (word == null)
        word = _optionFList.getSelectedObject();
      if (word != null)
        _ruleText.replaceSelection(" " + word + " ");
      // Both selections are cleared so that the next Paste needs a fresh choice.
      _keywordList.clearSelection();
      _optionList.clearSelection();

    } else if (source == _okButton) {
      // If either test fails, the method returns and the dialog stays open for correction.
      if (_nameText.isEditable() && !_checker.checkObjectName(_dictionary, _object, _nameText.getText()))
        return;
      if (!_checker.checkObjectDefinition(_dictionary, _object, rule))
        return;
      _editCommitted = true;
      setVisible(false);

    } else if (source == _cancelButton) {
      _editCommitted = false;
      setVisible(false);
    }
  }

  /**
   * @see ListSelectionListener
   */
  public void valueChanged(ListSelectionEvent e) {
    enableButtons();
  }

  /**
   * @see DocumentListener
   */
  public void changedUpdate(DocumentEvent e) {
    enableButtons();
  }

  /**
   * @see DocumentListener
   */
  public void insertUpdate(DocumentEvent e) {
    enableButtons();
  }

  /**
   * @see DocumentListener
   */
  public void removeUpdate(DocumentEvent e) {
    enableButtons();
  }
}
