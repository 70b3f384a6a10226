package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCompatMatrix;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

/**
 * Compatibility matrix editor dialog box.
 * <br><b>Role</b>:
 * Edits the name, the description and the categories of a matrix: the
 * categories of the dictionary are on the left, those of the matrix on the
 * right; selecting a category moves it to the other list.
 *
 * @see CfgObjectEdit1Dialog
 */
public class CfgMatrixEditDialog extends CfgObjectEdit1Dialog {

  public CfgMatrixEditDialog(Dialog parent) {
    super(parent, true);

    RuleMgrLang lang = RuleMgrLang.getInstance();
    _newTitle = lang._getWidgetsString("t_newMatrix");
    _editTitle = lang._getWidgetsString("t_editMatrix");
    setBorderTitle(_categoryPane, lang._getWidgetsString("l_categories"));
    setBorderTitle(_matrixCatPane, lang._getWidgetsString("l_matrixCategories"));
  }

  /**
   * Also shows the categories of the matrix, and the other categories.
   */
  public void setObject(VPM1CfgObject object, VPM1CfgObject[] allCategories) {
    super.setObject(object, allCategories);

    VPM1CfgObject[] categories = ((VPM1CfgCompatMatrix)object).getCategories();
    _categoryFList.setListData(allCategories, categories);
    _matrixCatFList.setListData(categories, null);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Also gives the matrix its chosen categories.
   */
  public void getObject(VPM1CfgObject object) {
    super.getObject(object);
    ((VPM1CfgCompatMatrix)object).setCategories(_matrixCatFList.getListData());
  }

  /**
   * A new matrix takes a name no other matrix has.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == _okButton && _nameText.isEditable()
        && !_checker.checkObjectName(_dictionary, _object, _nameText.getText()))
      return;

    super.actionPerformed(e);
  }
}
