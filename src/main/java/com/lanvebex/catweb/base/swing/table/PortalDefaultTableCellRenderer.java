/*
 * Renders table cells with selection colors or alternating row backgrounds from UIManager, the
 * table's font and a focus-dependent border. Date values are shown as default-style date and time
 * text in the default locale; other values go through setValue.
 */
package com.lanvebex.catweb.base.swing.table;

import java.awt.Component;
import java.text.DateFormat;
import java.text.Format;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

//=============================================================================
//Class PortalDefaultTableCellRenderer
//=============================================================================
/**
 * Table cell renderer with alternating row backgrounds and a
 * date/time display for <code>Date</code> values.
 */
public class PortalDefaultTableCellRenderer extends DefaultTableCellRenderer
{
    public PortalDefaultTableCellRenderer() 
    {
        super(); 
    }

    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // Selection colors override the row striping.
        if (isSelected)
        {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else
        {
            super.setForeground(UIManager.getColor("Table.foreground"));
            // Odd rows give a remainder of 1.0 and use Table.background, while even rows use
            // Table.rowBackground; for example, row 3 gives 1.0 and row 4 gives 0.0.
            if ((float)row%2.0 > 0.0)
                super.setBackground(UIManager.getColor("Table.background"));
            else
                super.setBackground(UIManager.getColor("Table.rowBackground"));
        }
        
        setFont(table.getFont());

        if (hasFocus)
          setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        else
          setBorder(noFocusBorder);

        // parse the value in order to know if it is a Date or not
        if (value instanceof Date) 
        {
          // A new formatter is built for every Date cell, using the default date and time styles
          // and the current default locale.
          Format formatter = DateFormat.getDateTimeInstance(DateFormat.DEFAULT,
                                                      DateFormat.DEFAULT, Locale.getDefault());
          String dateStr = (value == null) ? "" : formatter.format((Date)value);
          setText(dateStr);
        }
        else
        {
          // For non-Date values DefaultTableCellRenderer.setValue shows toString, or empty text
          // for null.
          setValue(value);
        } // end of else if (value instanceof Date) 
  
        // The same component is returned for every cell, so the colors, font and border are reset
        // on each call.
        return this;
    }
}
//=============================================================================
//End of class PortalDefaultTableCellRenderer
//=============================================================================
