/*
 * Header renderer whose paint does nothing, so the status column's header cell stays blank while
 * keeping its space.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import java.awt.Graphics;

import javax.swing.table.DefaultTableCellRenderer;

public class StatusInfoHeaderRenderer extends DefaultTableCellRenderer
{

    /**
     * Constructor.
     */
    public StatusInfoHeaderRenderer()
    {
        super();
    }
    
    /**
     * Paints nothing.
     */
    public void paint(Graphics a_g){        
    }

}
