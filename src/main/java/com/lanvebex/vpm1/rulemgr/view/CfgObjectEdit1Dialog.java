package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectEdit1Form;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Basic object editor dialog box.
 * <br><b>Role</b>:
 * Handles a basic object: a CfgObject structure.
 * Provides the GUI for the edition of the object's name and description text
 * and the categories selection.
 * <p>
 * This class is Swing-based. All interface methods must be called
 * from the Swing dispatch thread.
 *
 * @see CfgObjectEdit1Form
 */
public class CfgObjectEdit1Dialog extends CfgObjectEdit1Form implements CfgObjectEditor, ActionListener, ListSelectionListener, DocumentListener, WindowListener {
  protected boolean _editCommitted;
  protected CfgObjectFilteredList _categoryFList;
  protected ListSelectionModel _categorySM;
  protected CfgObjectFilteredList _matrixCatFList;
  protected ListSelectionModel _matrixCatSM;
  protected Document _nameTextDocument;
  protected String _newTitle, _editTitle;
  protected CfgObjectChecker _checker;
  protected VPM1CfgDictionary _dictionary;
  protected VPM1CfgObject _object;

  /**
   * Creates a standard edit box.
   */
  protected CfgObjectEdit1Dialog(Dialog parent, boolean modal) {
    // The superclass builds the form components used below.
    super(parent, modal);

    // fine tune the onscreen size of list
    redimensionScrollableView(_categoryList);
    redimensionScrollableView(_matrixCatList);

    _newTitle = "New";
    _editTitle = "Edit";

    // Each filtered list ties a table to its filter text field and filter button.
    _categoryFList = new CfgObjectFilteredList(_categoryList, _categoryFilterText, _categoryFilterButton);
    _matrixCatFList = new CfgObjectFilteredList(_matrixCatList, _matrixCatFilterText, _matrixCatFilterButton);

    _nameTextDocument = _nameText.getDocument();
    _categorySM = _categoryList.getSelectionModel();
    _matrixCatSM = _matrixCatList.getSelectionModel();

    // listeners
    _categorySM.addListSelectionListener(this);
    _matrixCatSM.addListSelectionListener(this);
    _okButton.addActionListener(this);
    _cancelButton.addActionListener(this);
    _nameTextDocument.addDocumentListener(this);
    // Closing the window through its frame counts as a cancel; see windowClosing.
    addWindowListener(this); // close dialog
  }

  // single line items
  private void redimensionScrollableView(JTable list) {
    Dimension dim = list.getPreferredScrollableViewportSize();
    // For example, a preferred size of 400 wide with 16-pixel rows becomes 200 by 80.
    dim.width = (dim.width / 2); // halve the preferred width
    dim.height = 5 * list.getRowHeight(); // show 5 lines minimum
    list.setPreferredScrollableViewportSize(dim);
  }

  // ------------------------------------------ edition engine

  /**
   * Displays an object into the panel.
   * @param object the object to edit.
   * @param allCategories the categories of the dictionary.
   * @see #getObject
   * @see #editObject
   */
  public void setObject(VPM1CfgObject object, VPM1CfgObject[] allCategories) {
    String name = object.getName();
    _nameText.setText(name);
    // Only a blank name is editable, so this dialog can name a new object but cannot rename an
    // existing one.
    _nameText.setEditable(name.length() == 0);
    _descriptionText.setText(object.getDescription());
  }

  /**
   * Gets the content of the object's panel.
   * @param object the object to fill with panel's content.
   * @see #setObject
   * @see #editObject
   */
  public void getObject(VPM1CfgObject object) {
    // The name is written back only when it was editable, so an existing object keeps its name.
    if (_nameText.isEditable()) {
      object.setName(_nameText.getText());
    }
    object.setDescription(_descriptionText.getText());
  }

  /**
   * Displays a dialog box for the edition of an object.
   * @return <code>true</code> if editing was committed.
   * @see #setObject
   * @see #getObject
   */
  public boolean editObject(CfgObjectChecker checker, VPM1CfgDictionary dictionary, VPM1CfgObject object, VPM1CfgObject[] allCategories, boolean isNew) {
    _checker = checker;
    _dictionary = dictionary;
    _object = object;
    setTitle(isNew ? _newTitle : _editTitle);
    setObject(object, allCategories);

    // Reset before showing. The flag is set only by OK, Cancel or closing the window.
    _editCommitted = false;
    enableButtons();
    setVisible(true); // use modal dialog box
    return _editCommitted;
  }

  protected void enableButtons() {
    // OK needs both a non-empty name and at least one category in the matrix list.
    boolean nameFilled = (_nameTextDocument.getLength() != 0),
            compatFilled = (_matrixCatFList.getRowCount() != 0);
    _okButton.setEnabled(nameFilled && compatFilled);
  }

  /**
   * @see DocumentListener
   */
  public void changedUpdate( DocumentEvent e) {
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

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _okButton) {
      _editCommitted = true;
      setVisible(false);

    } else if (source == _cancelButton) {
      _editCommitted = false;
      setVisible(false);
    }
  }

  // methods implementing WindowListener

  /**
   * @see WindowListener
   */
  public void windowActivated(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowClosed(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowClosing(WindowEvent e) {
    _editCommitted = false;
  }

  /**
   * @see WindowListener
   */
  public void windowDeactivated(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowDeiconified(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowIconified(WindowEvent e) {}

  /**
   * @see WindowListener
   */
  public void windowOpened(WindowEvent e) {}

  /**
   * @see ListSelectionListener
   */
  public void valueChanged( ListSelectionEvent e) {
    Object source = e.getSource();
    // A selection moves the chosen category between the two lists. Excluding it from one list
    // removes it from that list's rows, and the button state is then re-evaluated.
    if ( source == _categorySM) {
      VPM1CfgObject category = _categoryFList.getSelectedObject();
      if ( category != null) {
        _categoryFList.exclude(category);
        _matrixCatFList.add(category);
        enableButtons();
      }
    } else if ( source == _matrixCatSM) {
      VPM1CfgObject category = _matrixCatFList.getSelectedObject();
      if ( category != null) {
        _categoryFList.include(category);
        _matrixCatFList.remove(category);
        enableButtons();
      }
    }
  }

  /**
   * Sets the border title of a panel, if border is a TitledBorder
   */
  protected void setBorderTitle(JPanel panel, String title) {
    Border border = panel.getBorder();
    if (border instanceof TitledBorder) {
      // update border title
      ((TitledBorder)border).setTitle(title);
    }
  }
}
