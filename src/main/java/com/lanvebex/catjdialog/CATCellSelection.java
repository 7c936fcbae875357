/*
 * Names a table cell by row key and column. Equality and hashing use only those two, so _row,
 * derived from the key, never affects them.
 */
package com.lanvebex.catjdialog;

/**
 * A table cell: the key of its row and its column.
 */
public class CATCellSelection {

    public String _key;
    public int _column;
    /** The row of the cell in a table of rows by index (its key is the index), else -1. */
    public int _row;

    public CATCellSelection(String iKey, int iColumn) {
        _key= iKey;
        _column= iColumn;
        // Keys that parse as integers give their row, so " 12" gives 12; keys such as "A3", or
        // null, give -1.
        int row= -1;
        try {
            if (iKey!= null)
                row= Integer.parseInt(iKey.trim());
        } catch (NumberFormatException e) {
        }
        _row= row;
    }

    public boolean equals(Object iOther) {
        if (!(iOther instanceof CATCellSelection))
            return false;
        CATCellSelection other= (CATCellSelection)iOther;
        return _column== other._column && (_key== null ? other._key== null : _key.equals(other._key));
    }

    public int hashCode() {
        return (_key== null ? 0 : _key.hashCode())+ _column;
    }

}
