/*
 * Presents a VPM1QueryStream as a Swing list. Each edit is applied to the stream, then the visible
 * rows are rebuilt from the stream's textual expression and every registered listener is told the
 * contents changed. Rows and stream positions differ, so _indices stores, row by row, the stream
 * index behind each row, and every index-based call translates through it. Row numbers out of
 * range, including -1, are ignored or answered with null.
 */
package com.lanvebex.vpm1.tree.selectobject.advanced;

import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AdvQueryStreamModel implements ListModel
{
    // list model infrastructure
    private HashSet listeners = new HashSet();

    // Data model infrastructure
    private VPM1QueryStream qstream=new VPM1QueryStream();

    // Map cell index to query stream expression index,
    // and list of string representations
    private Vector	     _indices   = new Vector();
    /**
     * Filled together with _indices in updateView, so both always have the same length and row i
     * in one matches row i in the other.
     */
    private Vector	     _representations   = new Vector();

    public void init(String env, String objType)
    {
        qstream.setContext(env, objType);
    }

    public void add(VPM1QueryLine qline)
    {
        // The list is refreshed only when the stream accepts the addition.
        if (qstream.add(qline)) updateView();
    }

    public void add(VPM1QueryStreamOp qstreamop)
    {
        if (qstream.add(qstreamop)) updateView();
    }

    public boolean canAddOp()
    {
        return qstream.canAddOp();
    }

    public void replace(int index, VPM1QueryLine qline)
    {
        // replace at an existing rank in the stream
        int rank=lineNumToStreamIndex(index);
        // -1 means the row number was out of range, so nothing changes.
        if (rank >= 0)
        {
            qstream.replaceLine(rank, qline);
            updateView();
        }
    }

    public void replace(int index, VPM1QueryStreamOp qstreamop)
    {
        // replace at an existing rank in the stream
        int rank=lineNumToStreamIndex(index);
        if (rank >= 0)
        {
            qstream.replaceLine(rank, qstreamop);
            updateView();
        }
    }

    public void remove(int index)
    {
        // remove an expression of the query stream
        int rank=lineNumToStreamIndex(index);
        if (rank >= 0)
        {
            qstream.removeLine(rank);
            updateView();
        }
    }

    public void clear()
    {
        qstream.clearCriteria();
        updateView();
    }

    private void broadcastChange(ListDataEvent e)
    {
        Iterator iter = listeners.iterator();

        while(iter.hasNext())
        {
            ((ListDataListener)iter.next()).contentsChanged(e);
        }
    }

    private int lineNumToStreamIndex(int index)
    {
        // For example, with three rows, an index of 3 or -1 gives -1 without reading _indices.
        return ((index >= 0) && (index < getSize())) ? ((Integer)_indices.elementAt(index)).intValue() : -1;
    }

    public VPM1QueryLine getExpressionAt(int index)
    {
        int rank=lineNumToStreamIndex(index);
        return (rank >= 0) ? qstream.getLine(rank) : null;
    }

    public boolean setVPM1QueryStream(VPM1QueryStream qs)
    {
        // The stream is adopted as given. The context set in init belonged to the previous stream
        // object.
        qstream = qs;
        updateView();
        return true;
    }

    public VPM1QueryStream getVPM1QueryStream()
    {
        return qstream;
    }

    private void updateView()
    {
        _indices.removeAllElements();
        _representations.removeAllElements();

        VPM1QueryExpression qexpressions=new VPM1QueryExpression(qstream);

        Hashtable rawrepresentations=qexpressions.getExpression();

        Vector indexes=(Vector)rawrepresentations.get(VPM1QueryExpression.INDEX);
        Vector representations=(Vector)rawrepresentations.get(VPM1QueryExpression.EXPRESSION);

        // Rows are stored in reverse, so row 0 shows the last entry of the expression: with n = 3,
        // rows 0, 1 and 2 map to entries 2, 1 and 0. A null representation is shown as a blank as
        // well.
        int   n      = indexes.size();
        // empty representations are shown as a blank so that no cell is empty
        for (int i = n - 1; i >= 0; i--)
        {
            _indices.add(indexes.elementAt(i));
            String rep    = (String)representations.elementAt(i);

            if ((null==rep) || (rep.length() == 0))
            {
                _representations.add(" ");
            }
            else
            {
                _representations.add(rep);
            }
        }

        // With an empty stream n is 0, and the event covers 0 to -1.
        broadcastChange(new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, n - 1));
    }

    // list model infrastructure implementation
    public void addListDataListener(ListDataListener l)
    {
        listeners.add(l);
    }

    public void removeListDataListener(ListDataListener l)
    {
        listeners.remove(l);
    }



    // data model infrastructure implementation
    public int getSize()
    {
        return _representations.size();
    }

    public Object getElementAt(int index)
    {
        // Row text comes from the cached representations, so it reflects the stream only as of the
        // last updateView.
        return ((index >= 0) && (index < getSize())) ? _representations.elementAt(index) : null;
    }

}
