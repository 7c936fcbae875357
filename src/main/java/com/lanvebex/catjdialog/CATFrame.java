/*
 * Records the grid constraints of each child and the resize weights of each column and row index,
 * for a grid layout to use. Every change to constraints, weights or packing sends a layout refresh
 * notification so the view redoes its layout. Constraints are keyed by child name, so they follow
 * the name rather than the object.
 */
package com.lanvebex.catjdialog;

import java.util.Hashtable;

/**
 * A container laying its children out on a grid: each child has grid constraints (GC), and
 * columns and rows have resize weights (0 means fixed). A packed frame takes the size of its
 * content instead of the size it is given.
 */
public class CATFrame extends CATDialog {

    private Hashtable _constraints= new Hashtable();
    private Hashtable _columnW= new Hashtable();
    private Hashtable _rowW= new Hashtable();
    private boolean _packed;
    private CATButton _defaultButton;

    public CATFrame(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    protected CATFrame() {
        super();
    }

    //**** constraints                **** //
    public void setConstraints(CATDialog iChild, GC iConstraints) {
        if (iChild== null)
            return;
        // A null constraint removes the entry, and a child without constraints gets no cell from
        // CATGridLayout.
        if (iConstraints== null)
            _constraints.remove(iChild.getName());
        else
            _constraints.put(iChild.getName(), iConstraints);
        sendNotification(CATPrivate._refreshLayout);
    }

    public GC getConstraints(String iChildName) {
        return iChildName== null ? null : (GC)_constraints.get(iChildName);
    }

    void _removeChild(CATDialog iChild) {
        super._removeChild(iChild);
        // Constraints are dropped only when no other child still carries the same name, since
        // entries are keyed by name.
        if (iChild.getName()!= null && getChild(iChild.getName())== null)
            _constraints.remove(iChild.getName());
    }

    //**** column and row weights     **** //
    public void setColumnResizable(int iColumn, int iWeight) {
        // Weights are stored as given, and a later call for the same column replaces the earlier
        // one. CATGridLayout.spread treats a negative weight as 0.
        _columnW.put(Integer.valueOf(iColumn), Integer.valueOf(iWeight));
        sendNotification(CATPrivate._refreshLayout);
    }

    public int getColumnResizable(int iColumn) {
        Integer w= (Integer)_columnW.get(Integer.valueOf(iColumn));
        // A column never given a weight has 0, so it keeps its natural width.
        return w== null ? 0 : w.intValue();
    }

    public void setRowResizable(int iRow, int iWeight) {
        _rowW.put(Integer.valueOf(iRow), Integer.valueOf(iWeight));
        sendNotification(CATPrivate._refreshLayout);
    }

    public int getRowResizable(int iRow) {
        Integer w= (Integer)_rowW.get(Integer.valueOf(iRow));
        return w== null ? 0 : w.intValue();
    }

    /** The column weights: Integer column to Integer weight. */
    public Hashtable getColumnW() {
        // Returns the live table, and changes made through it send no layout refresh.
        return _columnW;
    }

    /** The row weights: Integer row to Integer weight. */
    public Hashtable getRowW() {
        return _rowW;
    }

    //**** packing and default button **** //
    public boolean getPacked() {
        return _packed;
    }

    public void setPacked(boolean iPacked) {
        // Setting the same value again sends no refresh.
        if (_packed== iPacked)
            return;
        _packed= iPacked;
        sendNotification(CATPrivate._refreshLayout);
    }

    /** The button activated when the user presses Enter in the frame. */
    public CATButton getDefaultButton() {
        return _defaultButton;
    }

    public void setDefaultButton(CATButton iButton) {
        // Unlike the other setters, this one sends no notification.
        _defaultButton= iButton;
    }

}
