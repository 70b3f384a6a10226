/*
 * Manages the option sets of one compatibility matrix, shown in a table under a titled border,
 * with new, edit and delete buttons and double-click to edit. setData supplies the operation
 * manager and checker, and setMatrix supplies the dictionary and matrix; both must run before any
 * action. Each action checks the operation against the matrix, shows a dialog built on first use,
 * and on confirmation applies the operation with the matrix as target. Creating can turn one
 * partial option set into many: each category left out is expanded over all its options, and
 * combinations the matrix already holds are dropped.
 */
package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.model.CfgOptionSetListModel;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CfgOptionSetManager
  implements ActionListener, ListSelectionListener,
             MouseListener
{
  protected JDialog _mainDialog;

  protected TitledBorder _border;
  protected JComponent _pane;
  protected JTable _objectList;

  protected OButton _newButton;
  protected OButton _deleteButton;
  protected OButton _editButton;
  protected OButton[] _contextualButtons;

  protected VPM1CfgCompatMatrix _matrix;
  protected CfgOptionSetListModel _objectListModel;

  protected CfgOptionSetEditDialog _editor;
  protected CfgObjectDeleteDialog _remover;

  protected CfgOperationMgr _opMgr;
  protected CfgObjectChecker _checker;
  protected VPM1CfgDictionary _dictionary;


  public CfgOptionSetManager (JDialog mainDialog,
                              JComponent pane,
                              JTable matchedOptionsList,
                              OButton buttonNew,
                              OButton buttonDelete,
                              OButton buttonEdit) 
  {
    _mainDialog = mainDialog;

    _pane = pane;
    // The pane must carry a TitledBorder, because setMatrix writes the matrix name into it.
    _border = (TitledBorder)(_pane.getBorder ());

    _objectList = matchedOptionsList;
    _objectListModel = (CfgOptionSetListModel)(_objectList.getModel ());
    _newButton = buttonNew;
    _deleteButton = buttonDelete;
    _editButton = buttonEdit;

    // Only delete and edit depend on a selection; new is never disabled here.
    _contextualButtons = new OButton[] { _deleteButton, _editButton };

    _newButton.addActionListener (this);
    _deleteButton.addActionListener (this);
    _editButton.addActionListener (this);

    _objectList.getSelectionModel ().addListSelectionListener (this);
    _objectList.addMouseListener (this);

    enableButtons (false);
  }

  public void actionPerformed (ActionEvent e)
  {
    Object source = e.getSource ();
    
    if (source == _newButton)
      createOptionSets ();
    else if (source == _editButton)
      editOptionSet (getSelectedObject ());
    else if (source == _deleteButton)
      deleteOptionSet (getSelectedObject ());
  }

  public void valueChanged (ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting ())
      return;

    enableButtons (_objectList.getSelectedRow () != -1);
  }

  public void mouseClicked (MouseEvent e)
  {
    if (e.getClickCount () == 2)
    {
      e.consume ();
      editOptionSet (getSelectedObject ());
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

  public void setData (CfgOperationMgr mgr,
                       CfgObjectChecker checker,
                       VPM1CfgDictionary corpDictionary,
                       VPM1CfgDictionary selectedDictionary)
  {
    // The two dictionaries are ignored here; the dictionary used for operations comes from
    // setMatrix.
    _opMgr = mgr;
    _checker = checker;
  }

  public void setMatrix (VPM1CfgDictionary dictionary, 
                         VPM1CfgCompatMatrix matrix)
  {
    String matrixName = "";
    VPM1CfgCategory[] catList = null;
    VPM1CfgOptionSet[] optionSets = null;

    // With no matrix the title becomes empty and the list model receives null categories and null
    // option sets.
    if (matrix != null)
    {
      matrixName = matrix.getName ();
      catList = matrix.getCategories ();
      optionSets = matrix.getOptionSets ();
    }

    _dictionary = dictionary;
    _matrix = matrix;

    _border.setTitle (matrixName);
    _objectListModel.setListData (catList, optionSets);
  }


  protected VPM1CfgOptionSet getSelectedObject ()
  {
    int rowViewIndex;

    rowViewIndex = _objectList.getSelectedRow ();

    if (rowViewIndex == -1)
      return null;
    else
    {
      int rowModelIndex = _objectList.convertRowIndexToModel (rowViewIndex);

      return _objectListModel.get (rowModelIndex);
    }
  }

  protected void createOptionSets ()
  {
    // Callers do not need the boolean result; all the work happens in _createOptionSets.
    if (!_createOptionSets ())
      return;
  }

  protected void editOptionSet (VPM1CfgOptionSet optionSet)
  {
    if (optionSet != null)
      _editOptionSet (optionSet);
  }

  protected boolean _createOptionSets ()
  {
    int opCode;
  
    // create option sets operation code
    opCode = 327680;

    if (!_opMgr.checkOperation (_dictionary, opCode, new VPM1CfgObject[] {_matrix}))
      return false;

    if (_editor == null)
      _editor = new CfgOptionSetEditDialog (_mainDialog);

    // A fresh empty option set is edited in creation mode, and the editor later writes the user's
    // choices into it.
    VPM1CfgOptionSet baseObject = new VPM1CfgOptionSet ();

    if (!_editor.editOptionSet (_checker, _matrix, baseObject, true))
      return false;

    _editor.getObject (baseObject);

    VPM1CfgObject[] newOptionSets;

    // A set whose option count equals the matrix category count becomes the single new set as it
    // stands.
    if (baseObject.getOptionCount () == _matrix.getCategoryCount ())
    {
      newOptionSets = new VPM1CfgObject[] {baseObject};
    }
    else
    {
      // Otherwise the partial set seeds a cross product over the missing categories. For example,
      // take a matrix with categories A (a1, a2), B (b1, b2, b3) and C, and a set holding only a C
      // option: A turns 1 set into 2, then B turns those 2 into 6, giving every A and B pairing
      // with that C option.
      Vector tempOptionSets = new Vector ();

      tempOptionSets.add (baseObject);

      // Membership is tested by category name against what getCategories returns.
      List optionSetCats = Arrays.asList (baseObject.getCategories ());
      VPM1CfgCategory[] catList = _matrix.getCategories ();
   
      // expand the partial option set with every option of each missing category
      for (int cc = 0; cc < catList.length; cc++)
      {
        String catName = catList[cc].getName ();

        if (!optionSetCats.contains (catName))
        {
          VPM1CfgOption[] options = catList[cc].getOptions ();

          // The count is captured before the loop, so only sets from earlier categories are
          // expanded and not the copies appended during this pass.
          int optionSetCount = tempOptionSets.size ();

          for (int i = 0; i < optionSetCount; i++)
          {
            baseObject = (VPM1CfgOptionSet)(tempOptionSets.get (i));

            for (int o = 0; o < options.length; o++)
            {
              VPM1CfgOptionSet newOptionSet = (VPM1CfgOptionSet)baseObject.copy ();

              newOptionSet.addOption (options[o]);
              tempOptionSets.add (newOptionSet);
            }
          }

          // Drops the sets that lack this category, leaving only the extended copies; a category
          // with no options leaves the list empty.
          tempOptionSets.subList (0, optionSetCount).clear ();
        }
      }

      // Runs backwards so that removing an entry does not shift the indexes still to be visited.
      for (int i = tempOptionSets.size () - 1; i >= 0; i--)
      {
        baseObject = (VPM1CfgOptionSet)(tempOptionSets.get (i));
        
        if (_matrix.containsOptionSet (baseObject))
           tempOptionSets.remove (i);
      }

      newOptionSets = new VPM1CfgObject[tempOptionSets.size ()];

      tempOptionSets.toArray (newOptionSets);
    }

    // An empty array still reaches the manager when every combination already exists.
    return _opMgr.applyOperation (_dictionary, opCode, _matrix, null, newOptionSets);
  }

  protected boolean _editOptionSet (VPM1CfgOptionSet optionSet)
  {
    // modify option sets operation code
    int opCode = 458752;

    if (!_opMgr.checkOperation (_dictionary, opCode, new VPM1CfgObject[] {_matrix}))
      return false;

    if (_editor == null)
      _editor = new CfgOptionSetEditDialog (_mainDialog);

    if (!_editor.editOptionSet (_checker, _matrix, optionSet, false))
      return false;

    // The edits go into a copy; the original set and the copy are passed as the old and new
    // versions.
    VPM1CfgOptionSet copy = (VPM1CfgOptionSet)optionSet.copy ();
      
    _editor.getObject (copy);
    return _opMgr.applyOperation (_dictionary, opCode, _matrix, 
                                 new VPM1CfgObject[] {optionSet}, 
                                 new VPM1CfgObject[] {copy});
  }

  protected void deleteOptionSet (VPM1CfgOptionSet optionSet)
  {
    if (optionSet != null)
      _deleteOptionSet (optionSet);
  }

  protected boolean _deleteOptionSet (VPM1CfgOptionSet optionSet)
  {
    // delete option sets operation code
    int opCode = 393216;

    if (!_opMgr.checkOperation (_dictionary, opCode, new VPM1CfgObject[] {_matrix}))
      return false;

    if (_remover == null)
      _remover = new CfgObjectDeleteDialog (_mainDialog, "t_deleteOptionSet", 
                                            "l_optionSet");

    // Nothing is applied unless the user confirms the delete.
    if (!_remover.deleteObject (optionSet))
      return false;
    
    return _opMgr.applyOperation (_dictionary, opCode, _matrix, new VPM1CfgObject[] {optionSet}, null);
  }

}
