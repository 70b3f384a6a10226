/*
 * Shows a list of VPM1CfgObjects as a Swing table, one row per object, with the name in column 0
 * and, when the model was built with two columns, the description in column 1. Each change of the
 * backing vector fires the matching table event so attached tables repaint.
 */
package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.RuleMgrLang;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgObject;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of VPM1CfgObjects: their name, and their description
 * when the model has two columns.
 */
public class CfgObjectListModel extends AbstractTableModel
{
    /**
     * @param title The key of the name column's title.
     * @param columnCount 1 or 2.
     */
    public CfgObjectListModel( String title, int columnCount )
    {
        // The key is translated once here, so getColumnName and getContentsTitle return the
        // translated text.
        _title = RuleMgrLang.getInstance()._getWidgetsString(title);
        _columnCount = columnCount ;
    }

    /**
     * A new empty model with the columns of the given one.
     */
    public CfgObjectListModel( CfgObjectListModel model )
    {
        // Only the title and column count are taken; the new model gets its own empty _objects
        // vector from the field initializer.
        _title = model._title ;
        _columnCount = model._columnCount ;
    }

    public void setListData( VPM1CfgObject[] objects )
    {
        // Replaces the whole contents; a null array leaves the model empty.
        _objects.clear() ;
        for (int i=0 ; objects != null && i<objects.length ; i++)
            _objects.add(objects[i]);
        fireTableDataChanged() ;
    }

    public VPM1CfgObject get(int row)
    {
        return (VPM1CfgObject) _objects.get(row);
    }

    public VPM1CfgObject[] getObjects(int[] rows)
    {
        VPM1CfgObject[] objects = new VPM1CfgObject[rows.length];
        for (int i=0 ; i<rows.length ; i++)
            objects[i] = get(rows[i]);
        return objects ;
    }

    public void add(VPM1CfgObject obj)
    {
        _objects.add(obj);
        fireTableRowsInserted(_objects.size() - 1, _objects.size() - 1);
    }

    public boolean remove(VPM1CfgObject obj)
    {
        // indexOf matches by equals, and only the first match is removed; an object not found
        // leaves the model and the table unchanged.
        int row = _objects.indexOf(obj);
        if (row == -1)
            return false ;

        _objects.remove(row);
        fireTableRowsDeleted(row, row);
        return true ;
    }

    public void removeAll()
    {
        _objects.clear() ;
        fireTableDataChanged() ;
    }

    public String getContentsTitle()
    {
        return _title ;
    }

    public String getColumnName(int col)
    {
        // Any column other than 0 gets the description title.
        return (col == 0) ? _title :
            RuleMgrLang.getInstance()._getWidgetsString("table_description");
    }

    public int getRowCount()
    {
        return _objects.size();
    }

    public int getColumnCount()
    {
        return _columnCount ;
    }

    public Object getValueAt(int row, int col)
    {
        return (col == 0) ? get(row).getName() : get(row).getDescription();
    }

    protected String _title ;
    protected int _columnCount ;
    protected Vector _objects = new Vector();
}
