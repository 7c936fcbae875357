/*
 * Base class for index models: subclasses give the row and column counts and the cell texts, and
 * column titles default to "".
 */
package com.lanvebex.catjdialog;

/**
 * The content of a table given by row and column indexes. Columns have a title; cells are
 * texts.
 */
public abstract class CATTableModel extends CATDialog {

    public CATTableModel() {
        super();
    }

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract String getCell(int iRow, int iColumn);

    public String getColumnTitle(int iColumn) {
        return "";
    }

}
