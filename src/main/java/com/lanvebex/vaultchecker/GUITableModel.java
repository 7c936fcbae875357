/*
 * Serves fixed arrays of column names and row cells to a JTable. A null array is replaced by an
 * empty one. Short rows read as null in the missing cells and ignore writes to them. getlength
 * turns the longest text of a column into a rough pixel width.
 */
package com.lanvebex.vaultchecker;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a vault checker report: one row per report element. Column 0
 * holds the Boolean selection flag and is the only editable column.
 */
public class GUITableModel extends AbstractTableModel
{
    /**
     * Approximate width in pixels of one character, used by getlength.
     */
    private static final int _CHARWIDTH = 7;

    private String[] columnNames = null;
    private Object[][] data = null;

    public GUITableModel(String[] columnNames, Object[][] data)
    {
        // With empty arrays, getColumnCount and getRowCount return 0 instead of failing.
        this.columnNames = (null != columnNames) ? columnNames : new String[0];
        this.data = (null != data) ? data : new Object[0][];
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public int getRowCount()
    {
        return data.length;
    }

    public String getColumnName(int col)
    {
        // A column index outside the names array still throws. Only a null name is turned into "".
        return (null != columnNames[col]) ? columnNames[col] : "";
    }

    public Object getValueAt(int row, int col)
    {
        Object[] r = data[row];
        // A null row, or a row shorter than col + 1, reads as null. This lets rows have different
        // lengths.
        return (null != r && col < r.length) ? r[col] : null;
    }

    public Class getColumnClass(int col)
    {
        // Declaring Boolean for column 0 makes a JTable draw and edit it as a check box. Every
        // other column uses the Object renderer.
        return (0 == col) ? Boolean.class : Object.class;
    }

    public boolean isCellEditable(int row, int col)
    {
        return 0 == col;
    }

    public void setValueAt(Object value, int row, int col)
    {
        Object[] r = data[row];
        // The value is stored, and listeners are told, only when the row has that cell. Otherwise
        // the call does nothing.
        if (null != r && col < r.length)
        {
            r[col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Width in pixels needed by the longest value of column col.
     */
    public int getlength(int col)
    {
        int max = 0;
        for (int i = 0; i < data.length; i++)
        {
            // Null cells are skipped, and every other value is measured by the length of its
            // toString text.
            Object v = getValueAt(i, col);
            if (null != v)
                max = Math.max(max, v.toString().length());
        }
        // For example, a longest value of 12 characters gives 12 * 7 = 84. A model with no rows,
        // or only null cells, gives 0.
        return max * _CHARWIDTH;
    }
}
