package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.VPM1CfgCategory;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOption;
import com.lanvebex.vpm1.rulemgr.server.VPM1CfgOptionSet;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of the option sets of a matrix: a column for each
 * category of the matrix, a row for each option set.
 */
public class CfgOptionSetListModel extends AbstractTableModel
{
    /**
     * Sets the categories and the option sets shown; both are null when no
     * matrix is shown.
     */
    public void setListData( VPM1CfgCategory[] categories,
                             VPM1CfgOptionSet[] optionSets )
    {
        _categories = (categories == null) ? new VPM1CfgCategory[0] : categories ;
        _optionSets = (optionSets == null) ? new VPM1CfgOptionSet[0] : optionSets ;
        fireTableStructureChanged() ;
    }

    public VPM1CfgOptionSet get(int row)
    {
        return _optionSets[row] ;
    }

    public int getRowCount()
    {
        return _optionSets.length ;
    }

    public int getColumnCount()
    {
        return _categories.length ;
    }

    public String getColumnName(int col)
    {
        return _categories[col].getName();
    }

    public Object getValueAt(int row, int col)
    {
        VPM1CfgOption option = _optionSets[row].getOption(_categories[col].getName());
        return (option == null) ? "" : option.getName();
    }

    protected VPM1CfgCategory[] _categories = new VPM1CfgCategory[0];
    protected VPM1CfgOptionSet[] _optionSets = new VPM1CfgOptionSet[0];
}
