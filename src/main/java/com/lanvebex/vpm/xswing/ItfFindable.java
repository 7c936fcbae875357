/*
 * Contract for a table model that tracks highlighted rows, one found row, colors for find and
 * highlight, and attributes for each row.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Color;
import java.util.Vector;

public interface ItfFindable {

    public void setRowsHighlighted(Vector rowsHighlighted);
    
    
    
    public Vector getRowsHighlighted();
    
    public void setRowFound(int row);

    public int getRowFound();

    public Color getColorForFind();
    public void setColorForFind(Color color);

    public Color getColorForHighlight();
    public void setColorForHighlight(Color color);

    public RowAttributesRC getRowAttributes(int row);
}
