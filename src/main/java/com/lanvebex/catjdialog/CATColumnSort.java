/*
 * Plain value pair of a column index and a sort direction, with public fields and no checks.
 */
package com.lanvebex.catjdialog;

/**
 * A sort request on a table column.
 */
public class CATColumnSort {

    public int _col;
    public boolean _ascending;

    public CATColumnSort(int iColumn, boolean iAscending) {
        _col= iColumn;
        _ascending= iAscending;
    }

}
