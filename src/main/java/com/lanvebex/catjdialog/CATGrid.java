/*
 * Holds the result of a grid layout: the column and row range, one size per column and per row
 * indexed from the first column or row, and the dialog in each cell. CATGridLayout fills the size
 * arrays in place through widths() and heights() and registers dialogs with put. Callers then read
 * cell sizes and dialog positions from it.
 */
package com.lanvebex.catjdialog;

import java.util.Hashtable;

/**
 * The cells of a frame laid out by CATGridLayout: the columns and rows used, the width of each
 * column and height of each row in pixels (spacing included), and the dialog in each cell (a
 * dialog spanning several cells is in each of them).
 */
public class CATGrid {

    private int _firstColumn;
    private int _lastColumn;
    private int _firstRow;
    private int _lastRow;
    private int[] _widths;
    private int[] _heights;
    /**
     * A cell key is "column,row", for example "2,3". A spanning dialog is stored under every cell
     * key it covers.
     */
    private Hashtable _cells= new Hashtable();
    /**
     * Maps each dialog to its constraints, which tell how far the dialog spans.
     */
    private Hashtable _spans= new Hashtable();

    CATGrid(int iFirstColumn, int iLastColumn, int iFirstRow, int iLastRow) {
        _firstColumn= iFirstColumn;
        _lastColumn= iLastColumn;
        _firstRow= iFirstRow;
        _lastRow= iLastRow;
        // Math.max keeps an empty range, such as 0 to -1, at length 0 instead of giving a negative
        // array size.
        _widths= new int[Math.max(0, iLastColumn- iFirstColumn+ 1)];
        _heights= new int[Math.max(0, iLastRow- iFirstRow+ 1)];
    }

    void put(CATDialog iDialog, GC iConstraints) {
        _spans.put(iDialog, iConstraints);
        // A width or height of 0 or less still covers one cell. A later put over the same cell
        // replaces the dialog stored there.
        for (int x= iConstraints._x; x< iConstraints._x+ Math.max(1, iConstraints._w); x++)
            for (int y= iConstraints._y; y< iConstraints._y+ Math.max(1, iConstraints._h); y++)
                _cells.put(x+ ","+ y, iDialog);
    }

    int[] widths() {
        return _widths;
    }

    int[] heights() {
        return _heights;
    }

    public int getFirstColumn() {
        return _firstColumn;
    }

    public int getLastColumn() {
        return _lastColumn;
    }

    public int getFirstRow() {
        return _firstRow;
    }

    public int getLastRow() {
        return _lastRow;
    }

    public int getColumnWidth(int iColumn) {
        int i= iColumn- _firstColumn;
        // Columns outside the range count as 0 wide.
        return i< 0 || i>= _widths.length ? 0 : _widths[i];
    }

    public int getRowHeight(int iRow) {
        int i= iRow- _firstRow;
        return i< 0 || i>= _heights.length ? 0 : _heights[i];
    }

    /** The dialog in the cell, or null. */
    public Object getComponent(int iColumn, int iRow) {
        return _cells.get(iColumn+ ","+ iRow);
    }

    /**
     * The place of the dialog whose upper left cell is (iColumn,iRow), relative to the grid:
     * the cells it spans, less one spacing (the spacing being counted in the cell sizes).
     */
    public CATRect getPosition(int iColumn, int iRow) {
        Object dialog= getComponent(iColumn, iRow);
        GC gc= dialog== null ? null : (GC)_spans.get(dialog);
        // An empty cell, or one whose dialog has no recorded constraints, is measured as a single
        // cell.
        int spanW= gc== null ? 1 : Math.max(1, gc._w), spanH= gc== null ? 1 : Math.max(1, gc._h);
        int x= 0, y= 0, w= 0, h= 0;
        // For example, widths 30, 40 and 50 from column 0, with a dialog at column 1 spanning 2,
        // give x 30 and w 90.
        for (int c= _firstColumn; c< iColumn; c++)
            x+= getColumnWidth(c);
        for (int r= _firstRow; r< iRow; r++)
            y+= getRowHeight(r);
        for (int c= iColumn; c< iColumn+ spanW; c++)
            w+= getColumnWidth(c);
        for (int r= iRow; r< iRow+ spanH; r++)
            h+= getRowHeight(r);
        return new CATRect(x, y, w, h);
    }

}
