package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.plaf.portal.PortalTableUI;
import com.lanvebex.vpm.Search.UserExit.UESearchResultGA;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The <code>ResultTableUI</code> class paints the rows of the search result table.
 */
public class ResultTableUI extends PortalTableUI
{
    /**
     * Indexed by row number, so the array must cover every painted row, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private UESearchResultGA[] myGAs = null;
    private boolean myRendererOpacity = false;
    public static ComponentUI createUI(JComponent c)
    {
        return new ResultTableUI();
    }

    public void setGraphicsAttributs(UESearchResultGA[] gas)
    {
        myGAs = gas;
    }

    public void setRendererOpacity(boolean opacity)
    {
        myRendererOpacity = opacity;
    }

    protected void paintRow(Graphics g, int row)
    {
        // The clip is treated as the area that needs repainting; only columns that overlap it are
        // painted.
        Rectangle rowBounds = g.getClipBounds();

        boolean drawn = false;
        int  columnIndexToDraw = -1;
        Rectangle draggedCellRect = null;

        Dimension spacing = table.getIntercellSpacing();
        JTableHeader header = table.getTableHeader();

        // Cells in table.
        Rectangle cellFrame = new Rectangle();
        cellFrame.height =  table.getRowHeight() + spacing.height;
        // Assumes every row has the same height. For example, with row height 16 and spacing 1,
        // row 3 starts at y = 51.
        cellFrame.y =  row * cellFrame.height;

        Enumeration columnEnu =
            table.getColumnModel().getColumns();
        int index = -1;

        // While there are more table columns
        TableColumn column;
        while (columnEnu.hasMoreElements())
        {
            column = (TableColumn)columnEnu.nextElement();
            index++;

            cellFrame.width  = column.getWidth() + spacing.width;

            // The cell real clipped draw area intersects the row being refreshed ...

            if (cellFrame.intersects(rowBounds))
            {
                // Columns go left to right, so the first miss after a hit means every later column
                // is outside the clip.
                drawn = true;

                //  ... set graphic background ...
                if (table.isCellSelected(row, index))
                    g.setColor(table.getSelectionBackground());
                else if (myGAs != null && myGAs[row] != null)
                    g.setColor(myGAs[row].getBackground());
                else if (row%2 >0)
                    g.setColor(table.getBackground());
                else
                    g.setColor(rowColor);
                // Fill order: selection colour first, then the row's graphic attribute, then odd
                // rows get the table background and even rows get rowColor.
                g.fillRect(cellFrame.x, cellFrame.y, cellFrame.width,  cellFrame.height);

                // Is the column being dragged?

                if ((header != null)
                    && (column == header.getDraggedColumn()))
                {
                    // The dragged column is painted last so it sits on top of its neighbours at
                    // its offset position.
                    draggedCellRect = new Rectangle(cellFrame);
                    columnIndexToDraw = index;
                }
                else
                    // Paint the cell
                    paintCell(g, cellFrame, row, index);
            }
            // The cell real clipped draw area does not intersect the row.
            // But the flag "drawn" is true: you are out of the row area.
            else if (drawn)
            {
                break;
            }

            // Next column.
            cellFrame.x += cellFrame.width;
        }

        // If we have to draw the dragged Column
        if (columnIndexToDraw != -1 && draggedCellRect != null)
        {
            // Fill the background of the moving column at its dragged position.
            draggedCellRect.x += header.getDraggedDistance();

            // Clears the area under the moved cell before painting its grid and content.
            g.setColor(table.getBackground());
            g.fillRect(draggedCellRect.x, draggedCellRect.y,
                draggedCellRect.width, draggedCellRect.height);

            // And paint the grid of the dragged cell
            g.setColor(table.getGridColor());
            int Top    = draggedCellRect.y;
            int Left   = draggedCellRect.x;
            // The -1 keeps the grid line inside the cell. For example, x=100 and width=50 give the
            // right edge at 149.
            int Right  = Left + draggedCellRect.width - 1;
            int Bottom = Top + draggedCellRect.height - 1;

            // Paint vertical grid lines if necessary.
            if (table.getShowVerticalLines())
                g.drawLine(Right, Top, Right, Bottom);

            // Paint  horizontal grid lines if necessary.
            if (table.getShowHorizontalLines())
                g.drawLine(Left, Bottom, Right, Bottom);

            // Now paint the column
            paintCell(g, draggedCellRect, row, columnIndexToDraw);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Paint a specific cell. The cell content an the editing mode is taken
    // under consideration.
    //
    ///////////////////////////////////////////////////////////////////////////
    protected void paintCell(Graphics g, Rectangle cellRect,
                             int row, int column)
    {
        Rectangle TemporalRect;
        Component     component;

        int verticalMargin   = table.getRowMargin();
        int horizontalMargin = table.getColumnModel().getColumnMargin();

        // Set the size of the temporal rectangle (taking care of the margins)
        TemporalRect = cellRect;
        // This changes the caller's rectangle in place, because TemporalRect is the same object;
        // it is put back at the end. With margin 2 it moves by 1 and shrinks by 2.
        TemporalRect.setBounds(TemporalRect.x + horizontalMargin / 2,
            TemporalRect.y + verticalMargin / 2,
            TemporalRect.width - horizontalMargin,
            TemporalRect.height - verticalMargin);

        // If the cell is in editing mode, obtain the editor,
        // and set the bounds of the TemporalRect.
        if (table.isEditing()
            && table.getEditingRow() == row
            && table.getEditingColumn() == column) {

            component = table.getEditorComponent();
            component.setBounds(TemporalRect);
            component.validate();

        } else // Otherwise obtain the renderer, and use it to paint the graphic.
        {
            TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
            component = table.prepareRenderer(cellRenderer, row, column);

            // Add the renderer component as child if needed, then paint it
            if (component.getParent() == null)
                this.rendererPane.add(component);
            if (component instanceof JComponent)
                ((JComponent)component).setOpaque(myRendererOpacity);
            this.rendererPane.paintComponent(g, component, table,
                TemporalRect.x, TemporalRect.y,
                TemporalRect.width, TemporalRect.height, true);
        }

        // Set again the initial size of the rectangle.
        cellRect.setBounds(cellRect.x - horizontalMargin / 2,
            cellRect.y - verticalMargin / 2,
            cellRect.width + horizontalMargin,
            cellRect.height + verticalMargin);
    }
}
