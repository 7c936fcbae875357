/*
 * Paints a table header whose columns sit under a tree of group nodes, stacking each column's
 * non-leaf ancestors as cells above the column's own cell. paint walks the column model left to
 * right and asks the JTreeTableHeader for each column's ancestor chain. It caches one rectangle
 * per ancestor node, so a group spanning several columns is placed at the x of the first column
 * that reaches it. Preferred size is the summed preferred column widths plus margins, by the
 * tallest column stack. Highlight colours come from the table model when it is an
 * AbstractTableModelFSTRC, and darkening from each node's isGrisnessed flag.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JTreeTableHeaderUI extends BasicTableHeaderUI
{
    public JTreeTableHeaderUI()
    {
        super();
    }

    /**
     * Columns of 80, 120 and 50 give 250 here, before createHeaderSize adds margins.
     */
    public Dimension getPreferredSize(JComponent component)
    {
        long width = 0L;
        TableColumn column;
        // The update clause runs after the body has fetched the next column, so each preferred
        // width is added exactly once.
        for(Enumeration enumeration = header.getColumnModel().getColumns(); enumeration.hasMoreElements(); width += column.getPreferredWidth())
            column = (TableColumn)enumeration.nextElement();

        return createHeaderSize(width);
    }

    /**
     * Paint the table header with multiline support.
     * Note that method is addapted for JTreeTable
     */
    public void paint(Graphics g, JComponent c)
    {
        Rectangle clip = g.getClipBounds();
        if(this.header.getColumnModel() == null)
            return;

        ((JTreeTableHeader)this.header).setColumnMargin();
        int ncols = 0;
        Enumeration enumeration = null;
        TableColumn aColumn = null;

        Dimension aCurSize = this.header.getSize();
        // Starts at the header's top-left with full height; x advances by each column width, while
        // y and height shrink as ancestor rows take space from the top.
        Rectangle curClip = new Rectangle(0, 0, aCurSize.width, aCurSize.height);


        // Iterate the columns in Columnmodel and
        // paint the component in the renderer
        Hashtable ht = new Hashtable();
        JTable table = getHeader().getTable();
        AbstractTableModelFSTRC tm =null;
        // If the model is not an AbstractTableModelFSTRC the cast fails, tm stays null and no
        // column is highlighted.
        try{
            tm = ((AbstractTableModelFSTRC)table.getModel());
        }
        catch (ClassCastException th)
        {    }

        // ncols counts view positions and is the index passed to getParents, the highlight check
        // and paintCell.
        for(enumeration = this.header.getColumnModel().getColumns();
            enumeration.hasMoreElements();
            )
        {
            // Offset temoin for rectangle manipulation
            curClip.height = aCurSize.height;
            // Reset per column so each leaf cell starts at full height before its own ancestors
            // are subtracted.
            curClip.y = 0;

            //  Get the column and the list of parent columns
            aColumn = (TableColumn)enumeration.nextElement();
            Enumeration parents = ((JTreeTableHeader)this.header).getParents(ncols);
            if(parents != null)
            {
                // First Parent is the root -> get ride of it
                int y = 0;
                // The first element is the root, which is never painted.
                parents.nextElement();

                while(parents.hasMoreElements())
                {
                    ArboMutableTreeNodeHeader header = (ArboMutableTreeNodeHeader) parents.nextElement();
                    // A node already seen keeps the rectangle made at its first column, so its
                    // cell stays anchored there with the width the node reports.
                    Rectangle aRect = (Rectangle)ht.get(header);

                    if(aRect == null)
                    {
                        // Create rectangle based on column size and height
                        // and store in a hashtable indexed by the columheader
                        aRect = new Rectangle(curClip);
                        Dimension aSize = header.getSize(this.header.getTable());
                        aRect.width = aSize.width;
                        aRect.height = aSize.height;
                        ht.put(header, aRect);

                    }

                    // Note :  leaf node exists only to specify the sort at the columnm level
                    // and has to be skip instead.
                    if(header.isLeaf() == false)
                    {
                        paintCell(g, aRect, header );
                        // Line across the current column at the top of this ancestor row.
                        g.drawLine( curClip.x, y , curClip.x + curClip.width, y);

                        // With ancestors of heights 20 and 18 in a 60-pixel header, y becomes 20
                        // then 38, leaving y 38 and height 22 for the column's cell.
                        y +=  aRect.height;
                        // Adjust the clipping rectangle and draw line
                        curClip.height = aCurSize.height - y;
                        curClip.y = y;
                        g.setColor(table.getBackground());
                        // curClip.y + curClip.height always equals the header height, so this
                        // draws along the header's bottom edge.
                        g.drawLine( curClip.x ,  curClip.y + curClip.height,
                                                 curClip.x + curClip.width,  curClip.y + curClip.height);
                    }
                }

            }

            // Paint the most bottom row
            curClip.width = aColumn.getWidth();
            // Only the column's own cell is tested against the clip; ancestor cells above are
            // painted regardless.
            if(curClip.intersects(clip))
            {

                Color bgcolor =null;

                if(tm!=null){
                    if(tm.isColumnHighlighted(ncols)){
                        // This colour replaces the renderer's background in paintCell.
                        bgcolor = tm.getColorForHighlight();
                    }
                }
                paintCell(g, curClip, ncols,bgcolor);
                g.setColor(table.getBackground());
                // Redraws the cell's top and bottom edges in the table background colour.
                g.drawLine( curClip.x, curClip.y,  curClip.x + curClip.width, curClip.y);
                g.drawLine( curClip.x, curClip.y + curClip.height, curClip.x + curClip.width, curClip.y + curClip.height);
            }

            // Advances even when the cell was clipped, so later columns stay aligned.
            curClip.x += curClip.width;
            ncols++;
        }

    }

    /**
     * Gives paint access to the inherited header field.
     */
    protected JTableHeader getHeader(){
        return this.header;
    }

    /**
     * For each column, adds its renderer's preferred height to the height of every non-leaf node
     * the parent enumeration returns, and keeps the maximum: a column of 18 under groups of 20 and
     * 16 needs 54, beating a neighbour needing 38.
     */
    private int getHeaderHeight()
    {
        int height = 0;
        TableColumnModel columnModel = this.header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++)
        {
            TableColumn aColumn = columnModel.getColumn(column);

            int rowHeight = aColumn.getHeaderRenderer()
                .getTableCellRendererComponent(this.header.getTable(),
                                               aColumn.getHeaderValue(), false,
                                               false, -1, column)
                .getPreferredSize().height;

            Enumeration parents = ((JTreeTableHeader)this.header).getParents(column);

            if(parents != null)
            {
                while(parents.hasMoreElements())
                {
                    ArboMutableTreeNodeHeader header = (ArboMutableTreeNodeHeader) parents.nextElement();
                    if(header.isLeaf() == false)
                        rowHeight +=  header.getSize(this.header.getTable()).height;
                }
            }
            height = Math.max(height, rowHeight);
        }
        return height;
    }

    /**
     * Leaves the renderer's background alone when it already equals the table's selection colour,
     * so a selected column keeps it; otherwise uses the highlight colour if given, else the
     * renderer's own, darkened when the matching leaf is grisnessed.
     */
    private void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Color bgcolor)
    {
        TableColumn aColumn = this.header.getColumnModel().getColumn(columnIndex);
        Component component = aColumn.getHeaderRenderer().getTableCellRendererComponent(this.header.getTable(),
                                                                                        aColumn.getHeaderValue(),
                                                                                        false, false, -1, columnIndex);
        // for correct rendering of All selection
        Color colorsel = this.header.getTable().getSelectionBackground();

        if(!component.getBackground().equals(colorsel))
        {
            Color colorbg = component.getBackground();
            if (bgcolor!=null){
                colorbg = bgcolor;
            }
            // The leaf is looked up by the same view index as the column.
            if(((JTreeTableHeader)this.header).root.getLeafAt(columnIndex).isGrisnessed())
                component.setBackground(colorbg.darker());
            else
                component.setBackground(colorbg);
        }

        // Adding to the renderer pane lets the component be painted at cellRect without joining
        // the visible hierarchy; the final true validates it at that size.
        rendererPane.add(component);
        rendererPane.paintComponent(g, component, this.header, cellRect.x, cellRect.y,
                                              cellRect.width, cellRect.height, true);
    }


    /**
     * Group cells are rendered with row and column -1, so MultiLineHeaderRenderer never gives them
     * selection colours.
     */
    private void paintCell(Graphics g, Rectangle cellRect, ArboMutableTreeNodeHeader header)
    {
        Component component = header.getHeaderRenderer().getTableCellRendererComponent(this.header.getTable(),
                                                                                       header.getHeaderValue(),
                                                                                        false, false, -1, -1);

        if(header.isGrisnessed() == true)
            component.setBackground(component.getBackground().darker());

        rendererPane.add(component);
        rendererPane.paintComponent(g, component, this.header, cellRect.x, cellRect.y,
                                              cellRect.width, cellRect.height, true);
    }

    /**
     * Adds one margin per column, e.g. 250 + 3 × 1 = 253, and caps at Integer.MAX_VALUE so the int
     * cast cannot wrap.
     */
    private Dimension createHeaderSize(long width)
    {
        TableColumnModel columnModel = this.header.getColumnModel();
        width += columnModel.getColumnMargin() * columnModel.getColumnCount();
        if (width > 2147483647L)
            width = 2147483647L;
        return new Dimension((int)width, getHeaderHeight());
    }
}
