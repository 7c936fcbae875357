/*
 * Renders header cells as centred labels drawn by JLabelMLUI. A cell gets the table's selection
 * colours when its index matches the selected column, or the selected row for a row header;
 * otherwise it takes the header's colours. It also takes the header's font. TableColumnML expects
 * this class as its header renderer when measuring text.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class MultiLineHeaderRenderer extends DefaultTableCellRenderer
{

    /**
     * When true, the column argument is compared with the selected row rather than the selected
     * column.
     */
    private boolean isRowHeader = false;

    MultiLineHeaderRenderer(){

        setUI(new JLabelMLUI());
    }

    MultiLineHeaderRenderer(boolean aIsRowHeader){
        this();
        isRowHeader = aIsRowHeader;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)

    {
        Component component = super.getTableCellRendererComponent(table, value,
                                                                  isSelected, hasFocus, row, column);

        JTableHeader header = table.getTableHeader();
        // Without a table header, colours and font stay as the superclass set them.
        if(header != null)
        {
            // For a row header with row 3 selected, the cell asked for with column 3 is
            // highlighted.
            boolean selected = (isRowHeader && table.getSelectedRow() == column ||
                                !isRowHeader && table.getSelectedColumn() == column);
            // The column check matters because getSelectedRow and getSelectedColumn return -1 with
            // no selection, which would otherwise match group cells rendered with column -1.
            if(selected && column >= 0)
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } else
            {
                setBackground(header.getBackground());
                setForeground(header.getForeground());
            }
            setFont(header.getFont());
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        // The border is read from the look and feel on every call, so it follows look-and-feel
        // changes.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return component;
    }
}
