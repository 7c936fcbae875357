package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

/**
 * Header renderer for Cat tables
 */
class CatHeaderRenderer extends VarIconableRenderer
{
    Border border;
    private final CatAttachTableModel tableModel;

    /** Constructor
    * @param catattachtablemodel The model for this table header*/
    CatHeaderRenderer( CatAttachTableModel catattachtablemodel )
    {
        tableModel = catattachtablemodel;
        // One border is built here and shared by every header cell this renderer paints.
        border = BorderFactory.createCompoundBorder( BorderFactory.createRaisedBevelBorder(), BorderFactory.createEtchedBorder());
    }

    /** Returns the rendering component, with a bevelled border and centered text for labels*/
    public Component getTableCellRendererComponent( JTable jtable, Object value, boolean selected, boolean focus, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(jtable, value, selected, focus, row, column);
        if( component instanceof JLabel )
        {
            JLabel jlabel = (JLabel)component;
            jlabel.setBorder( border );
            // The value 0 is SwingConstants.CENTER.
            jlabel.setHorizontalAlignment(0);
        }
        return component;
    }
}
