/*
 * Table model that names columns and rows by index with a letter prefix; for example, column 3 is
 * "C3" and row 3 is "R3".
 */
package com.lanvebex.vpm.xswing;

import javax.swing.table.DefaultTableModel;

public abstract class AbstractTableModelRC extends DefaultTableModel {

    public String getColumnName(int columnIndex) {
        return "C" + columnIndex;
    }

    public String getRowName(int rowIndex) {
        return "R" + rowIndex;
    }
}
