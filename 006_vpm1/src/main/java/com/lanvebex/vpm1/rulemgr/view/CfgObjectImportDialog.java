package com.lanvebex.vpm1.rulemgr.view;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;
import com.lanvebex.vpm1.rulemgr.view.form.CfgObjectImportForm;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * An object import dialog box.
 * A method permits to import a set of objects.
 * The returned result is the selected set of objects, or null if the operation is canceled.
 * Options are available to set the overwritting policy before managing some incoming names
 * or definitions.
 * As a means for the user to identify which imported objects are overriding existing others
 * and which aren't, the object list is using bold-face and a tooltip to contrast them.
 *
 */
public class CfgObjectImportDialog extends CfgObjectImportForm
    implements ActionListener, WindowListener, MouseListener
{
    //------------------------------------------------------------------
    // MAIN METHODS
    //------------------------------------------------------------------

    /**
     * Selects a set of objects for import.
     * Using the overwriting option, checks whether incoming objects impact the existing dictionary.
     * @param dico The dictionary the import effects are evaluated against
     * @param incomingObjs The potential new objects to be imported
     * @param extra The dictionary providing the import effects of each incoming object
     * @return The resulting array of selected objects (all of them, or some of them), or null in case of cancel
     */
    public VPM1CfgObject[] selectObjects(VPM1CfgDictionary dico, VPM1CfgObject[] incomingObjs,
                                          VPM1CfgDictionary extra)
    {
        // convert the VPM objects into extended ones

        if((incomingObjs == null) || (incomingObjs.length == 0)) return null;

        ObjectCell[] cells = new ObjectCell[incomingObjs.length];
        for(int i=0; i<incomingObjs.length; i++)
        {
            com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary.ImportEffects fx = extra.getImportEffects(dico, incomingObjs[i]);
            cells[i] = new ObjectCell(incomingObjs[i], fx);
        }

        // set the data into the selector

        _objectListModel.setListData(cells);
        _objectListModel.setOverwrite(_overwriteCheckBox.isSelected());

        // let user modify the set of selected items

        _importOK = false;  // assume cancel until an explicit button is clicked
        enableButtons(_objectListModel.selectedCount > 0); // assume none is selected first
        pack();
        setVisible(true);  // modal window, returns when exited

        // gather final result into a table of VPM1CfgObject, returned to client

        return _importOK ? _objectListModel.getSelectedObjects() : null;
    }

    public void setOverwriteOption(boolean overwrite)
    {
        _overwriteCheckBox.setSelected(overwrite);
    }

    public boolean getOverwriteOption()
    {
        return _overwriteCheckBox.isSelected();
    }

    //------------------------------------------------------------------
    // EVENT HANDLING
    //------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();

        if(src == _unselectButton)
        {
            _objectListModel.setSelected(false);
            enableButtons(_objectListModel.selectedCount > 0);
        }

        else if(src == _selectButton)
        {
            _objectListModel.setSelected(true);
            enableButtons(_objectListModel.selectedCount > 0);
        }

        else if(src == _okButton)
        {
            _importOK = true;
            setVisible(false);
        }

        else if(src == _cancelButton)
        {
            _importOK = false;
           setVisible(false);
        }

        else if(src == _overwriteCheckBox)
        {
            _objectListModel.setOverwrite(_overwriteCheckBox.isSelected());
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        int index = _objectList.locationToIndex(e.getPoint());
        _objectListModel.toggleSelectionAt(index);
        enableButtons(_objectListModel.selectedCount > 0);
    }

    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseReleased(MouseEvent e) { }

    public void windowActivated(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowClosing(WindowEvent e)
    {
        _importOK = false;
    }

    public void windowDeactivated(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowOpened(WindowEvent e) { }

    //------------------------------------------------------------------
    // MISC. METHODS
    //------------------------------------------------------------------

    private void enableButtons(boolean enable)
    {
        _unselectButton.setEnabled(enable);
        _okButton.setEnabled(enable);
    }

    private void localize(String windowTitleMsg)
    {
        RuleMgrLang pLang = RuleMgrLang.getInstance();
        setTitle(pLang._getWidgetsString(windowTitleMsg));
        _importLabel.setText(pLang._getWidgetsString("l_importSelect"));
        _selectButton.setText(pLang._getWidgetsString("b_importSelect"));
        _unselectButton.setText(pLang._getWidgetsString("b_importUnselect"));
        _overwriteCheckBox.setText(pLang._getWidgetsString("c_importOverwrite"));
        _okButton.setText(pLang._getWidgetsString("b_importOK"));
        _cancelButton.setText(pLang._getWidgetsString("b_importCancel"));

        _nameExistsText = pLang._getWidgetsString("t_importNameExists");
        _definitionExistsText = pLang._getWidgetsString("t_importDefinitionExists");
        _categoriesImportedText = pLang._getWidgetsString("t_importCategoriesImported");
        _categoriesModifiedText = pLang._getWidgetsString("t_importCategoriesModified");
    }

    //------------------------------------------------------------------
    // CONSTRUCTOR
    //------------------------------------------------------------------
    public CfgObjectImportDialog(Dialog parent, String localizedTitle)
    {
        super(parent, true); // always modal

        if(parent != null) setLocationRelativeTo(parent);
        localize(localizedTitle);
        pack();

        enableButtons(false);
        _objectListModel = new ObjectListModel();
        _objectList.setModel(_objectListModel);
        _objectList.setCellRenderer(new ObjectRenderer());
        _objectList.addMouseListener(this); // catches mouse click on object!

        _overwriteCheckBox.addActionListener(this);
        _unselectButton.addActionListener(this);
        _selectButton.addActionListener(this);
        _okButton.addActionListener(this);
        _cancelButton.addActionListener(this);
        addWindowListener(this);
    }

    //------------------------------------------------------------------
    // GLOBALS
    //------------------------------------------------------------------

    protected boolean _importOK;
    protected static String _nameExistsText;
    protected static String _definitionExistsText;
    protected static String _categoriesImportedText;
    protected static String _categoriesModifiedText;

    private ObjectListModel _objectListModel;
    private ObjectCell[] _objectCells;

    //------------------------------------------------------------------
    // CLASS OBJECT CELL
    //------------------------------------------------------------------
    // materializes the view of an object in the object list

    private class ObjectCell
    {
        public VPM1CfgObject object;
        public VPM1CfgDictionary.ImportEffects effects;
        public boolean willImpact, isSelected, isEnabled;

        public ObjectCell(VPM1CfgObject object,
                          com.lanvebex.vpm1.rulemgr.server.VPM1CfgDictionary.ImportEffects fx)
        {
            this.object = object;
            this.effects = fx;

            isSelected = false; // nothing selected initially
            willImpact = (this.effects.nameOverwritten || this.effects.definitionOverwritten ||
                          (effects.newCategories.length() > 0) || (effects.modCategories.length() > 0));
            isEnabled = !willImpact || getOverwriteOption();
        }

        public boolean toggleSelection()
        {
            if(!isEnabled) return false;

            isSelected = !isSelected;
            return true;
        }
    }

    //------------------------------------------------------------------
    // CLASS OBJECT RENDERER
    //------------------------------------------------------------------
    private static class ObjectRenderer extends JCheckBox implements ListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            ObjectCell cell = (ObjectCell)value;
            Font font = getFont();
            Font newFont;
            if(cell.willImpact)
            {
                // update the tooltip with appropriate comment

                sb.setLength(0);
                sb.append("<html>");

                if(cell.effects.nameOverwritten) sb.append(_nameExistsText);
                if(cell.effects.definitionOverwritten) sb.append(_definitionExistsText);
                if(cell.effects.newCategories.length() > 0)
                {
                    sb.append(_categoriesImportedText);
                    sb.append(cell.effects.newCategories);
                    sb.append("<br>");
                }

                if(cell.effects.modCategories.length() > 0)
                {
                    sb.append(_categoriesModifiedText);
                    sb.append(cell.effects.modCategories);
                    sb.append("<br>");
                }
                sb.append("</html>");
                setToolTipText(sb.toString());

                // also, set font to bold

                newFont = font.deriveFont(Font.BOLD);
            }
            else
            {
                setToolTipText(null);
                newFont = font.deriveFont(Font.PLAIN);
            }

            setFont(newFont);
            setText(cell.object.getName());
            setEnabled(cell.isEnabled);
            setSelected(cell.isSelected);
            return this;
        }

        public ObjectRenderer()
        {
            sb = new StringBuilder();
        }

        private StringBuilder sb;
    }

    //------------------------------------------------------------------
    // CLASS OBJECT LIST MODEL
    //------------------------------------------------------------------
    private class ObjectListModel extends DefaultListModel
    {
        public int selectedCount;  // keeps track of the number of selected objects

        public void setListData(Object[] objects)
        {
            int oldsize = size();
            clear();
            if(oldsize > 0) fireIntervalRemoved(this, 0, oldsize - 1);
            if(objects.length > 0)
            {
                for(int i=0; i<objects.length; i++) addElement(objects[i]);
                fireIntervalAdded(this, 0, objects.length - 1);
            }

            selectedCount = 0;
        }

        // returns the set of selected objects (if any)

        public VPM1CfgObject[] getSelectedObjects()
        {
            if(selectedCount <= 0) return null;

            VPM1CfgObject[] result = new VPM1CfgObject[selectedCount];
            int ref = 0; // index in the result array
            for(int i=0; i<size(); i++)
            {
                ObjectCell cell = (ObjectCell)get(i);
                if(cell.isSelected) result[ref++] = cell.object;
            }
            return result;
        }

        public void toggleSelectionAt(int index)
        {
            if((index < 0) || (index >= size())) return; // invalid

            ObjectCell cell = (ObjectCell)get(index);
            if(cell.toggleSelection())
            {
                selectedCount += cell.isSelected ? 1 : -1;
                fireContentsChanged(this, index, index);
            }
        }

        public void setSelected(boolean select)
        {
            selectedCount = 0;
            for(int i=0; i<size(); i++)
            {
                ObjectCell cell = (ObjectCell)get(i);
                cell.isSelected = false;
                if(select)
                {
                    if(cell.toggleSelection()) selectedCount++;
                }
            }
            fireContentsChanged(this, 0, size() - 1);
        }

        public void setOverwrite(boolean overwrite)
        {
            for(int i=0; i<size(); i++)
            {
                ObjectCell cell = (ObjectCell)get(i);
                if(cell.willImpact)
                {
                    if(overwrite) cell.isEnabled = true;
                    else
                    {
                        if(cell.isSelected && cell.toggleSelection())
                        {
                            selectedCount--;
                        }
                        cell.isEnabled = false;
                    }
                }
            }
            fireContentsChanged(this, 0, size() - 1);
        }
    }
}
