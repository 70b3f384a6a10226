/*
 * Drives a table of configuration objects of one class for whichever dictionary is chosen in a
 * combo box, and turns button presses and double-clicks into create, edit, rename, delete and
 * import actions. Each action first asks the operation manager whether the operation is allowed.
 * It then shows a dialog that is built on first use and kept, and only if the user confirms does
 * it hand the operation to the manager to apply. setData must run before any action, since it
 * supplies the operation manager and checker and fills the combo, whose selection change reloads
 * the table through actionPerformed.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectEditor;
import com.lanvebex.vpm1.rulemgr.model.CfgObjectListModel;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgManager;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

abstract public class CfgObjectManager implements ActionListener,
                                      ListSelectionListener, MouseListener
{
  protected JComboBox      _dictionaryCombo;
  protected JTable         _objectList;

  protected OButton  _importButton;
  protected OButton  _newButton;
  protected OButton  _deleteButton;
  protected OButton  _renameButton;
  protected OButton  _editButton;
  /**
   * Buttons that need a selected row; enableButtons toggles exactly these, while import and new
   * are left to other code.
   */
  protected OButton[]_contextualButtons;

  protected CfgObjectListModel _objectListModel;

  /**
   * Category objects of the current dictionary, handed to the editor; setDictionary refreshes them
   * and setAllCategories can replace them.
   */
  protected VPM1CfgObject[] _allCategories;
  protected Class _objectClass;
  protected Class _editorClass;
  protected Class _renamerClass;
  protected JDialog _mainDialog;
  protected CfgObjectEditor _editor;
  protected CfgObjectImportDialog _importer;
  protected CfgObjectRenameDialog _renamer;
  protected CfgObjectDeleteDialog _remover;

  protected String _importTitleKey;
  protected String _renameTitleKey;
  protected String _deleteTitleKey;

  protected CfgOperationMgr _opMgr;
  protected CfgObjectChecker _checker;

  protected DefaultComboBoxModel _dictionaryComboModel;



  public CfgObjectManager(Class initObjectClass, Class initEditorClass,
                          String initImportTitleKey,
                          String initRenameTitleKey,
                          String initDeleteTitleKey,
                          JDialog mainDialog,
                          JComboBox comboDictionary,
                          JTable objects,
                          OButton buttonImport,
                          OButton buttonNew,
                          OButton buttonDeleteSelection,
                          OButton buttonRenameSelection,
                          OButton buttonEditSelection) 
  {
    /// save initial parameters
    _objectClass = initObjectClass;
    _editorClass = initEditorClass;

    _importTitleKey = initImportTitleKey;
    _renameTitleKey = initRenameTitleKey;
    _deleteTitleKey = initDeleteTitleKey;

    _mainDialog = mainDialog;

    _dictionaryCombo = comboDictionary;
    _objectList = objects;
    // The table and the combo must carry a CfgObjectListModel and a DefaultComboBoxModel, or these
    // casts throw ClassCastException.
    _objectListModel = (CfgObjectListModel)(_objectList.getModel ());

    _importButton = buttonImport;
    _newButton    = buttonNew;
    _deleteButton = buttonDeleteSelection;
    _renameButton = buttonRenameSelection;
    _editButton   = buttonEditSelection;

    _contextualButtons = new OButton[] 
    { _deleteButton, _renameButton, _editButton };

    /// set up listeners
    _dictionaryComboModel = (DefaultComboBoxModel) _dictionaryCombo.getModel ();
    _dictionaryCombo.addActionListener (this);
    _importButton   .addActionListener (this);
    _newButton      .addActionListener (this);
    _deleteButton   .addActionListener (this);
    _renameButton   .addActionListener (this);
    _editButton     .addActionListener (this);

    _objectList.setShowHorizontalLines (true);
    _objectList.getSelectionModel ().addListSelectionListener (this);
    _objectList.addMouseListener (this);

    // Delete, rename and edit start disabled until valueChanged sees a selected row.
    enableButtons (false);
  }

  public void dictionaryUpdated (VPM1CfgDictionary updatedDictionary)
  {
    // This is a reference comparison, so only a refresh of the very instance currently selected
    // reloads the table.
    if (updatedDictionary == _dictionaryCombo.getSelectedItem ())
      setDictionary (updatedDictionary);
  }

  public void setData (CfgOperationMgr mgr,
                       CfgObjectChecker checker,
                       VPM1CfgDictionary corpDictionary,
                       VPM1CfgDictionary selectedDictionary)

  {
    _opMgr = mgr;
    _checker = checker;

    // Afterwards the combo holds the corporate dictionary first and the selected one second; the
    // resulting selection change makes the combo fire action events into actionPerformed, which
    // reloads the table and the import button state.
    _dictionaryComboModel.removeAllElements ();
    _dictionaryComboModel.addElement (corpDictionary);
    _dictionaryComboModel.addElement (selectedDictionary);

    _dictionaryComboModel.setSelectedItem (selectedDictionary);
  }

  protected void setDictionary (VPM1CfgDictionary dictionary)
  {
    VPM1CfgObject[] objects = dictionary.getClassObjects (_objectClass);
    _objectListModel.setListData (objects);
    // Categories always come from the same dictionary as the listed objects, so the editor offers
    // only that dictionary's categories.
    _allCategories =  dictionary.getClassObjects (com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory.class);
  }

  protected void createObject (VPM1CfgDictionary dictionary)
  {
    try
    {
      // The object class needs an accessible no-argument constructor; any failure here, or any
      // exception thrown inside _editObject, is only printed and nothing is created.
      VPM1CfgObject object = (VPM1CfgObject)(_objectClass.newInstance ());
      
      _editObject (dictionary, object, true);
    }
    catch (Exception e)
    {
      e.printStackTrace ();
    }
  }

  protected void editObject (VPM1CfgDictionary dictionary, VPM1CfgObject object)
  {
    if (object != null)
      _editObject (dictionary, object, false);
  }

  /**
   * Returns true only when the check passes, the editor is obtained, the user confirms and the
   * manager applies the operation; the first false ends the chain with nothing applied.
   */
  private boolean _editObject (VPM1CfgDictionary dictionary, 
                              VPM1CfgObject object, 
                              boolean creating)
  {
    // operation codes: 1 = create, 196608 = modify
    int opCode = creating ? 1 : 196608;
    
    if (!_opMgr.checkOperation (dictionary, opCode, new VPM1CfgObject[] {object}))
      return false;

    if (_editor == null)
    {
      // The editor is built once by reflection and kept; if construction fails, _editor stays
      // null, so the next edit tries again.
      try { _editor = (CfgObjectEditor)newDialogInstance (_editorClass); }
      catch (Exception e) { e.printStackTrace (); return false; }
    }

    if (!_editor.editObject (_checker, dictionary, object, _allCategories, creating))
      return false;

    if (creating)
    {
      // For a new object the editor writes straight into the fresh instance and there is no old
      // version, hence null as the first array.
      _editor.getObject (object);
      return _opMgr.applyOperation (dictionary, opCode, null, new VPM1CfgObject[] {object});
    }
    else
    {
      // Edits go into a copy, so the original stays untouched until applyOperation receives both
      // the old and the new version.
      VPM1CfgObject copy = object.copy ();
      
      _editor.getObject (copy);
      return _opMgr.applyOperation (dictionary, opCode, new VPM1CfgObject[] {object}, new VPM1CfgObject[] {copy});
    }
  }
  
  protected void renameObject (VPM1CfgDictionary dictionary, VPM1CfgObject object)
  {
    if (object != null)
      _renameObject (dictionary, object);
  }

  private boolean _renameObject (VPM1CfgDictionary dictionary, VPM1CfgObject object)
  {
    // rename operation code
    int opCode = 65536;

    if (!_opMgr.checkOperation (dictionary, opCode, new VPM1CfgObject[] {object}))
      return false;

    if (_renamer == null)
      _renamer = new CfgObjectRenameDialog (_mainDialog, _renameTitleKey);

    // The rename dialog changes name and description on this copy only when the user confirms; the
    // original is passed alongside as the old version.
    VPM1CfgObject copy = object.copy ();
    
    // Short-circuit: applyOperation is reached only after the dialog returns true.
    return _renamer.renameObject (_checker, dictionary, copy) && 
           _opMgr.applyOperation (dictionary, opCode, new VPM1CfgObject[] {object}, new VPM1CfgObject[] {copy});
  }
  
  protected void deleteObject (VPM1CfgDictionary dictionary, VPM1CfgObject object)
  {
    if (object != null)
      _deleteObject (dictionary, object);
  }

  private boolean _deleteObject (VPM1CfgDictionary dictionary, VPM1CfgObject object)
  {
    // delete operation code
    int opCode = 131072;

    if (!_opMgr.checkOperation (dictionary, opCode, new VPM1CfgObject[] {object}))
      return false;

    if (_remover == null)
      _remover = new CfgObjectDeleteDialog (_mainDialog, _deleteTitleKey);

    // Confirmation comes first; a confirmed delete passes the object as the old version and null
    // as the new one.
    return _remover.deleteObject (object) &&
           _opMgr.applyOperation (dictionary, opCode, new VPM1CfgObject[] {object}, null);
  }

  protected void importObjects (VPM1CfgDictionary dictionary)
  {
    VPM1CfgObject[] corpObjects;

    // The import source is the corporate dictionary from VPM1CfgManager whatever the combo shows,
    // and every object of the managed class there is offered.
    VPM1CfgDictionary corpDictionary = VPM1CfgManager.getCorpDictionary ();

    corpObjects = corpDictionary.getClassObjects (_objectClass);
    
    _importObjects (dictionary, corpObjects);
  }

  private boolean _importObjects (VPM1CfgDictionary dictionary, VPM1CfgObject[] corpObjects)
  {
    // import operation code
    int opCode = 2;

    // The check covers all corporate objects of the class, before the user narrows them down.
    if (!_opMgr.checkOperation (dictionary, opCode, corpObjects))
      return false;

    if (_importer == null)
    {
      CfgObjectListModel sImportObjectListModel;

      // The import list model is built from the main list model only once, when the dialog is
      // first created.
      sImportObjectListModel = new CfgObjectListModel (_objectListModel);
      _importer = new CfgObjectImportDialog (_mainDialog, sImportObjectListModel, _importTitleKey);
    }

    corpObjects = _importer.selectObjects (corpObjects);

    // A null or empty selection returns false without calling the manager.
    return !(corpObjects == null || corpObjects.length <= 0) &&
           _opMgr.applyOperation (dictionary, opCode, corpObjects, null);
  }

  public void actionPerformed (ActionEvent e)
  {
    Object source = e.getSource ();
    // Read on every event, so each action works on whatever dictionary is shown at that moment;
    // the combo branch skips a null selection, as occurs while setData empties the model.
    VPM1CfgDictionary dictionary = (VPM1CfgDictionary)(_dictionaryCombo.getSelectedItem ());
    
    if (source == _dictionaryCombo)
    {
      if (dictionary != null)
      {
        // Whenever a corporate dictionary is shown, the import button is disabled.
        _importButton.setEnabled (!dictionary.isCorporate ());
        setDictionary (dictionary);
      }
    }
    else if (source == _newButton)
      createObject (dictionary);

    else if (source == _deleteButton)
      deleteObject (dictionary, getSelectedObject ());

    else if (source == _renameButton)
      renameObject (dictionary, getSelectedObject ());

    else if (source == _editButton)
      editObject (dictionary, getSelectedObject ());

    else if (source == _importButton)
      importObjects (dictionary);
  }

  public void valueChanged (ListSelectionEvent e)
  {
    // Ignores the intermediate events of a drag or multi-step change and reacts only to the
    // settled selection.
    if (e.getValueIsAdjusting ())
      return;

    enableButtons (_objectList.getSelectedRow () != -1);
  }

  public void mouseClicked (MouseEvent e)
  {
    if (e.getClickCount () == 2)
    {
      // A double-click acts like the edit button; with no row selected nothing happens.
      e.consume ();

      VPM1CfgObject selectedObject;

      selectedObject = getSelectedObject ();

      if (selectedObject != null)
        editObject ((VPM1CfgDictionary)_dictionaryCombo.getSelectedItem (),
                     selectedObject);
    }
  }

  public void mouseEntered (MouseEvent e) {}
  public void mouseExited (MouseEvent e) {}
  public void mousePressed (MouseEvent e) {}
  public void mouseReleased (MouseEvent e) {}
  
  protected void enableButtons (boolean enable)
  {
    for (int i = 0; i < _contextualButtons.length; i++)
      _contextualButtons[i].setEnabled (enable);
  }

  protected VPM1CfgObject getSelectedObject ()
  {
    int rowViewIndex;

    rowViewIndex = _objectList.getSelectedRow ();

    if (rowViewIndex == -1)
      return null;
    else
    {
      // The table view may be sorted or filtered, so the view row must be mapped to its model row
      // before the object is read; for example, view row 0 of a table sorted in reverse may be
      // model row 4.
      int rowModelIndex = _objectList.convertRowIndexToModel (rowViewIndex);

      return _objectListModel.get (rowModelIndex);
    }
  }

  /**
   * Overrides the categories given to the editor until the next setDictionary replaces them again.
   */
  public void setAllCategories (VPM1CfgObject[] allCats)
  {
     _allCategories = allCats;
  }

  protected Object newDialogInstance (Class dialogClass)
    throws NoSuchMethodException, InstantiationException, 
           IllegalAccessException, InvocationTargetException
  {
    Constructor constructor;

    // The dialog class needs a public constructor declared with exactly java.awt.Dialog; one
    // declared with JDialog is not found, and NoSuchMethodException propagates to the caller.
    constructor = dialogClass.getConstructor (new Class[] {java.awt.Dialog.class});
    return constructor.newInstance (new Object[] {_mainDialog});
  }
}
