package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.model.CfgObjectChecker;
import com.lanvebex.vpm1.rulemgr.model.CfgOperationMgr;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.view.form.OButton;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Compatibility matrix manager within main window.
 * <br><b>Role</b>:
 * Complement the CfgObjectManager class to support interactive
 * selection of options within the compatiblity matrix objects.
 * <p>
 * This class is Swing-based.
 * Listens to selection events in the objects list, to display
 * a specific set of options for an object from the list.
 */
public class CfgMatrixManager extends CfgObjectManager implements ListSelectionListener {
  protected JDialog _dialog;
  protected CfgMatrixEditDialog _editor;
  protected CfgObjectRenameDialog _renamer;
  protected JSplitPane _matrixSplitPane;
  protected CfgOptionSetManager _optionSetManager;

  public CfgMatrixManager(JDialog dialog, JComboBox dictionaryCombo, JTable collectionTable, OButton collectionImportButton, OButton collectionNewButton, OButton collectionDeleteButton, OButton collectionRenameButton, OButton collectionEditButton,
      JSplitPane matrixSplitPane, JComponent matrixCollectionHeader, JTable optionSetTable, OButton newOptionSetButton, OButton deleteOptionSetButton, OButton editOptionSetButton) {
    super(VPM1CfgCompatMatrix.class,
        CfgMatrixEditDialog.class,
        "t_importMatrix", "t_renameMatrix", "t_deleteMatrix", dialog,
        dictionaryCombo, collectionTable,
        collectionImportButton, collectionNewButton, collectionDeleteButton, collectionRenameButton, collectionEditButton);

    // Selecting a matrix in the list drives the option set pane through valueChanged.
    _objectList.getSelectionModel().addListSelectionListener(this);
    _optionSetManager = new CfgOptionSetManager(dialog, matrixCollectionHeader, optionSetTable, newOptionSetButton, deleteOptionSetButton, editOptionSetButton);
    _matrixSplitPane = matrixSplitPane;
    // Starts with no matrix, so the option set pane is collapsed and empty.
    editMatrix(null, null);
  }

  public void setData(CfgOperationMgr operationMgr, CfgObjectChecker checker, VPM1CfgDictionary modelDictionary, VPM1CfgDictionary configDictionary) {
    super.setData(operationMgr, checker, modelDictionary, configDictionary);
    // The option set manager runs its operations and checks through the same operation manager and
    // checker.
    _optionSetManager.setData(operationMgr, checker, modelDictionary, configDictionary);
  }

  /**
   * @see ListSelectionListener
   * @see #editMatrix
   */
  public void valueChanged(ListSelectionEvent e) {
    // The superclass sees every event, including the intermediate ones skipped below.
    super.valueChanged(e);
    if (e.getValueIsAdjusting()) {
      // ignore intermediate selection events
      return;
    }

    // get the selected matrix
    int index = _objectList.getSelectedRow();
    // Row -1 means no selection. It leads to a null matrix, which collapses the option set pane.
    VPM1CfgCompatMatrix matrix = (index == -1) ? null : (VPM1CfgCompatMatrix)_objectListModel.get(index);
    editMatrix((VPM1CfgDictionary)_dictionaryCombo.getSelectedItem(), matrix);
  }

  /**
   * Changes the displayed set of options, and eventually the active dictionary.
   * @param dictionary the active dictionary.
   * @param matrix the active matrix.
   */
  public void editMatrix(VPM1CfgDictionary dictionary, VPM1CfgCompatMatrix matrix) {
    // display set of options
    if (matrix == null) {
      // A divider location of 1.0 gives all the space to the first component, hiding the option
      // set pane.
      _matrixSplitPane.setDividerLocation(1.0);
      _optionSetManager.setMatrix(null, null);
    } else {
      _matrixSplitPane.resetToPreferredSizes();
      _optionSetManager.setMatrix(dictionary, matrix);
    }
  }
}
