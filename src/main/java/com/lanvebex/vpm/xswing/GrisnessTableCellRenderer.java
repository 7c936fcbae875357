/*
 * Renders body cells of a table with a tree header. It shades cells under alternate top-level
 * header groups darker, then applies the highlight color to highlighted rows or columns, and then
 * applies the find color to the found row, which wins because it is set last.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class GrisnessTableCellRenderer extends PortalDefaultTableCellRenderer {
    protected static Color darker = null;
    
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int col) {
		Component c = super.getTableCellRendererComponent(table,
    										value,
    										isSelected,
    										hasFocus,
    										row, 
    										col
    										);
        this.setFont(c.getFont());
        // Requires the table header to be a JTreeTableHeader; col picks the root's leaf at the
        // same position.
        if( ((JTreeTableHeader) table.getTableHeader()).root.getLeafAt(col).isGrisnessed())
        	c.setBackground(getDarker(c));
        // With any model other than AbstractTableModelFSTRC the cast throws and is swallowed, so
        // only the shading applies.
        try{
        	AbstractTableModelFSTRC model= (AbstractTableModelFSTRC)table.getModel();
        	if(model.isRowHighlighted(row) ||
        			model.isColumnHighlighted(col)) {
        		c.setBackground(model.getColorForHighlight());
        	}
        	if(model.getRowFound()==row) 
        		c.setBackground(model.getColorForFind());
    	}catch(Exception e){
    	}
		return c;
    }
    private Color getDarker(Component c) {
        // Computed once from the first component's background and shared by every instance,
        // because the field is static.
        if( darker == null) {
            Color c2 = c.getBackground();
            if( c2 != null) {
                darker =  c2.darker();
            } else {
                darker = Color.gray;
            }
        }
        return darker;
    }
}
