/*
 * Exposes a VPM1QueryStream as a Swing list model whose rows are the text forms of the stream's
 * expression. Every change to the stream goes through updateView, which rebuilds a
 * VPM1QueryExpression. It stores the row text and a row-to-stream-position map in reverse
 * expression order, then notifies listeners. Row numbers given to replace, remove and
 * getExpressionAt are translated to stream positions through that map.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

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


public class AdvQueryStreamModel implements ListModel {
    private HashSet _listeners;
    private VPM1QueryStream _qstream;
    private VPM1QueryExpression _qexpr;
    /**
     * Row number to stream position, rebuilt by updateView alongside _representations, so both
     * always have the same size.
     */
    private Vector _indices;
    private Vector _representations;

    public AdvQueryStreamModel() {
        _listeners = new HashSet();
        _qstream = new VPM1QueryStream();
        _qexpr = null;
        _indices = new Vector();
        _representations = new Vector();
    }

    public void init(String parentType, String childType) {
        _qstream.setContext(parentType, childType);
    }

    /**
     * The view is refreshed only when the stream accepts the line.
     */
    public void add(VPM1QueryLine line) {
        if (_qstream.add(line)) updateView();
    }

    public void add(VPM1QueryStreamOp operation) {
        if (_qstream.add(operation)) updateView();
    }

    public boolean canAddOp() {
        return _qstream.canAddOp();
    }

    public void replace(int index, VPM1QueryLine line) {
        int streamIndex = lineNumToStreamIndex(index);
        
        if (streamIndex >= 0) {
            _qstream.replaceLine(streamIndex, line);
            updateView();
        }
    }

    public void replace(int index, VPM1QueryStreamOp operation) {
        int streamIndex = lineNumToStreamIndex(index);
        
        if (streamIndex >= 0) {
            _qstream.replaceLine(streamIndex, operation);
            updateView();
        }
    }

    /**
     * The stream position only checks that the row exists; the expression is given the row number
     * and returns, in Toremove, the stream positions to delete. An empty model never reaches
     * _qexpr, which stays null until the first updateView.
     */
    public void remove(int index) {
        int streamIndex = lineNumToStreamIndex(index);

        if (streamIndex >= 0) {
            Vector Toremove = new Vector();
            _qexpr.removeElement(index, Toremove);

            int[] iToDelete = new int[Toremove.size()];
            
            for (int i = 0; i < Toremove.size(); i++)
                iToDelete[i] = (Integer) Toremove.elementAt(i);

            _qstream.removeLines(iToDelete);

            updateView();
        }
    }

    public void clear() {
        _qstream.clearCriteria();
        updateView();
    }

    /**
     * Every listener receives contentsChanged, whatever the event type; a HashSet holds each
     * listener once and notifies them in no set order.
     */
    private void broadcastChange(ListDataEvent e) {
        Iterator it = _listeners.iterator();
        
        while (it.hasNext()) ((ListDataListener) it.next()).contentsChanged(e);
    }

    /**
     * Rows outside 0 to getSize()-1 yield -1, which every caller treats as nothing to do, so
     * getExpressionAt returns null for them.
     */
    private int lineNumToStreamIndex(int line) {
        if ((line >= 0) && (line < getSize()))
            return ((Integer) _indices.elementAt(line)).intValue();
        else
            return -1;
    }

    public VPM1QueryLine getExpressionAt(int line) {
        VPM1QueryLine line2 = null;
        int streamIndex = lineNumToStreamIndex(line);
        if (streamIndex >= 0) line2 = _qstream.getLine(streamIndex);

        return line2;
    }

    /**
     * Keeps the given stream object itself rather than a copy, and always reports success.
     */
    public boolean setVPM1QueryStream(VPM1QueryStream stream) {
        _qstream = stream;
        updateView();

        return true;
    }

    public VPM1QueryStream getVPM1QueryStream() {
        return _qstream;
    }

    private void updateView() {
        _indices.removeAllElements();
        _representations.removeAllElements();
        _qexpr = new VPM1QueryExpression(_qstream);

        Hashtable expr = _qexpr.getExpression();

        Vector indices = (Vector) expr.get(VPM1QueryExpression.INDEX);
        Vector representations = (Vector) expr
                                         .get(VPM1QueryExpression.EXPRESSION);

        int nb = indices.size();
        ListDataEvent e = null;
        
        // An empty expression is announced as a removal at row 0; otherwise rows 0 to nb-1 are
        // reported as changed.
        if (nb == 0)
            e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, 0, 0);
        else {

            // Expression indices [3, 5, 7] become rows [7, 5, 3], so row 0 maps to stream position
            // 7.
            int i;
            
            // Lines are listed in reverse order of the expression
            for (i = (nb - 1); i >= 0; i--) {
                _indices.add(indices.elementAt(i));
                String repr = (String) representations.elementAt(i);
                
                // Blank text becomes a single space so each row has a non-empty string.
                if ((repr != null) && (repr.length() != 0))
                    _representations.add(repr);
                else
                    _representations.add(" ");
            }
            e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0,
                                  (nb - 1));
        }
        broadcastChange(e);
    }

    public void addListDataListener(ListDataListener l) {
        _listeners.add(l);
    }

    public Object getElementAt(int i) {
        if ((i >= 0) && (i < getSize()))
            return _representations.elementAt(i);
        else
            return null;
    }

    public int getSize() {
        return _representations.size();
    }

    public void removeListDataListener(ListDataListener l) {
        _listeners.remove(l);
    }

}
