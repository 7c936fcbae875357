package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJTable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.TableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table displaying search results.
 **/
public class ResultTable extends CATJTable
implements ActionListener
{
    /**
     * (-1,-1) matches no cell, so no cell is highlighted until setIndexSearch is called.
     */
    private Point indexSearch = new Point(-1,-1);
    public ResultTable()
    {
        super();
        initialize();
    }
    /**
     * Constructs a ResultTable that is initialized with
     * <code>dm</code> as the data model, a default column model,
     * and a default selection model.
     *
     * @param dm        the data model for the table
     */
    public ResultTable(TableModel dm) {
        super(dm);
        initialize();
    }
    /**
     * Constructs a ResultTable that is initialized with
     * <code>dm</code> as the data model, a default column model,
     * and a default selection model.
     *
     * @param dm        the data model for the table
     */
    public ResultTable(DefaultTableModel dm) {
        super(dm);
        initialize();
    }
    /**
     * Constructs a ResultTable that is initialized with
     * <code>dm</code> as the data model,  <code>cm</code>
     * as the column model, and a default selection model.
     *
     * @param dm        the data model for the table
     * @param cm        the column model for the table
     */
    public ResultTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
        initialize();
    }



    /**
     * Constructs a ResultTable that is initialized with
     * <code>dm</code> as the data model, <code>cm</code> as
     * the column model, and <code>sm</code> as the selection model.
     *
     * @param dm        the data model for the table
     * @param cm        the column model for the table
     * @param sm        the row selection model for the table
     */
    public ResultTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        initialize();
    }



    /**
     * Constructs a ResultTable with <code>numRows</code>
     * and <code>numColumns</code> of empty cells.
     *
     * @param numRows           the number of rows the table holds
     * @param numColumns        the number of columns the table holds
     */
    public ResultTable(int numRows, int numColumns) {
        super(numRows,numColumns);
        initialize();
    }

    /**
     * Constructs a ResultTable to display the values in the vector of rows,
     * <code>rowData</code>, with column names, <code>columnNames</code>.
     *
     * @param  rowData          the data for the new table
     * @param  columnNames      names of each column
     *
     */
    public ResultTable(final Vector rowData, final Vector columnNames) {
        super(rowData,columnNames);
        initialize();
    }

    /**
     * Constructs a ResultTable to display the values in the two dimensional array,
     * <code>rowData</code>, with column names, <code>columnNames</code>.
     *
     * @param  rowData          the data for the new table
     * @param  columnNames      names of each column
     *
     */
    public ResultTable(final Object[][] rowData, final Object[] columnNames) {
        super(rowData,columnNames);
        initialize();
    }
    //--------------------------------------------------------------------
    // private/protected methods
    //--------------------------------------------------------------------
    private void initialize() {
        // Forces the ResultTableUI installed by setUI, whichever constructor ran.
        updateUI();
        // Ctrl+A selects all rows whenever the window has focus, even when the table itself does
        // not.
        registerKeyboardAction(this,
                "Select All Results",
                KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    //--------------------------------------------------------------------
    // public methods
    //--------------------------------------------------------------------
    public void setUI(TableUI ui) {
        // The argument is ignored, so look-and-feel changes always keep ResultTableUI.
        super.setUI(new ResultTableUI());
    }
    /**
     * Set the position (column, row) of the highlighted cell
     **/
    public void setIndexSearch(Point p)
    {
        // x is the column and y is the row. A null point makes getCellRenderer throw.
        indexSearch = p;
    }
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        // The highlighted cell gets a new bold cyan renderer on every call, so it never shares the
        // default renderer's state.
        if (row == indexSearch.y && column == indexSearch.x)
        {
            DefaultTableCellRenderer result = new DefaultTableCellRenderer();
            result.setFont(new Font("SansSerif", Font.BOLD, 12));
            result.setBackground(Color.cyan);
            result.setForeground(Color.black);
            return result;
        }
        return super.getCellRenderer(row,column);
    }

    /**
     * This method is called when the key ctrl-a is pressed
     * the method selectall is call
     */
    public void actionPerformed(ActionEvent evt) {
        // Compares references, not contents; it matches because the same string literal was
        // registered in initialize.
        if (evt.getActionCommand() == "Select All Results")
            selectAll();
    }
}
