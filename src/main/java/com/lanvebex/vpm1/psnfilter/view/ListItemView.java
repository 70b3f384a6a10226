/*
 * Keeps row items in the order of their grid rows in a pane. Adding places an item at the next
 * row, removing shifts the rows below it up by one, and each change revalidates the pane and
 * repaints the scroll pane.
 */
package com.lanvebex.vpm1.psnfilter.view;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list of items, one row each, in a pane of a scroll pane.
 */
public class ListItemView {

    public ListItemView (JScrollPane scrollPane, JPanel pane) {
        _scrollPane = scrollPane;
        _pane       = pane;
        _items      = new Vector();
    } // ()

    public void addItem (ListItem item, ActionListener listener) {
        // The current count is the new row index, e.g. with three items the new one goes into row
        // 3.
        item.addToPane(_pane, _items.size(), listener);
        _items.add(item);
        refresh();
    } // addItem()

    public void removeItem (ListItem item) {
        int index = _items.indexOf(item);
        // An item that isn't in the list is ignored.
        if (index < 0) return;
        item.removeFromPane();
        _items.remove(index);
        // the rows below move up
        for (int i = index; i < _items.size(); i++)
            ((ListItem)_items.get(i)).move(0, -1);
        refresh();
    } // removeItem()

    public void clearItems () {
        for (int i = 0; i < _items.size(); i++)
            ((ListItem)_items.get(i)).removeFromPane();
        _items.clear();
        refresh();
    } // clearItems()

    public Object[] getItems () {
        return _items.toArray();
    } // getItems()

    public int getItemCount () {
        return _items.size();
    } // getItemCount()

    public void setEnabled (boolean isEnabled) {
        for (int i = 0; i < _items.size(); i++)
            ((ListItem)_items.get(i)).setEnabled(isEnabled);
    } // setEnabled()

    protected void refresh () {
        // revalidate recomputes the layout after components change; repaint redraws the visible
        // area.
        _pane.revalidate();
        _scrollPane.repaint();
    } // refresh()

    protected JScrollPane _scrollPane;
    protected JPanel      _pane;
    protected Vector      _items;

} // class ListItemView
