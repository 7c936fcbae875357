/*
 * Reuses BasicTableHeaderUI turned on its side to draw a table's row names. A wrapped mouse
 * listener swaps each event's x and y, so the standard column logic works on the vertical
 * position; it also records the drag point for popup menus. paint stacks the header columns top to
 * bottom and draws a dragged row last at its offset, and the size methods add up those row
 * heights.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UI of the row header of a JTableRC: the columns of the header model are the rows of the
 * table, drawn one under the other, the width of each column being the height of its row.
 * Mouse events are given to the standard header handling with x and y swapped, so selecting,
 * dragging and resizing a row work along the vertical axis.
 */
public class JRowHeaderUI extends BasicTableHeaderUI {

    /**
     * Last point (in row header coordinates) where the mouse was dragged in a row header; the
     * popup menus of the table open there. Cleared by the users when a new press starts.
     */
    public static Point lastMousePoint = null;

    /**
     * Only the event coordinates change; selecting, moving and resizing stay the standard header
     * code.
     */
    protected MouseInputListener createMouseInputListener() {
        final MouseInputListener standard = super.createMouseInputListener();
        return new MouseInputListener() {
            public void mouseClicked(MouseEvent e) { standard.mouseClicked(swap(e)); }
            public void mousePressed(MouseEvent e) { standard.mousePressed(swap(e)); }
            public void mouseReleased(MouseEvent e) { standard.mouseReleased(swap(e)); }
            public void mouseEntered(MouseEvent e) { standard.mouseEntered(swap(e)); }
            public void mouseExited(MouseEvent e) { standard.mouseExited(swap(e)); }
            public void mouseMoved(MouseEvent e) { standard.mouseMoved(swap(e)); }
            public void mouseDragged(MouseEvent e) {
                // Stored before the swap, in row-header coordinates. The field is static, so all
                // row headers share it.
                lastMousePoint = e.getPoint();
                standard.mouseDragged(swap(e));
            }
        };
    }

    /**
     * Same event with its x and y exchanged.
     */
    private static MouseEvent swap(MouseEvent e) {
        // A press at (5, 40) reaches the standard code as (40, 5), so a point 40 px down is read
        // as a column position. The modifiers, click count, popup flag and button are kept.
        return new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
                              e.getY(), e.getX(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }

    public void paint(Graphics g, JComponent c) {
        TableColumnModel cm = header.getColumnModel();
        if (cm.getColumnCount() <= 0) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        TableColumn draggedColumn = header.getDraggedColumn();
        int width = header.getWidth();
        int y = 0;
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            // The column's width is used as the row's height.
            int h = column.getWidth();
            Rectangle cell = new Rectangle(0, y, width, h);
            // The dragged row is skipped here, as are rows outside the clip.
            if (column != draggedColumn && (clip == null || clip.intersects(cell))) {
                paintRow(g, cell, i);
            }
            y += h;
        }
        // the dragged row is painted last, moved by the dragged distance
        if (draggedColumn != null) {
            int index = viewIndexOf(cm, draggedColumn);
            if (index >= 0) {
                // The dragged row's slot is the sum of the heights of the rows above it.
                Rectangle cell = new Rectangle(0, 0, width, draggedColumn.getWidth());
                for (int i = 0; i < index; i++)
                    cell.y += cm.getColumn(i).getWidth();
                // Fills the row's original slot with the parent's background, or the header's own
                // when there is no parent, so the slot shows as empty during the drag.
                g.setColor(header.getParent() == null ? header.getBackground() : header.getParent().getBackground());
                g.fillRect(cell.x, cell.y, cell.width, cell.height);
                // The header's drag distance, measured along its x axis, moves the row vertically
                // here.
                cell.y += header.getDraggedDistance();
                paintRow(g, cell, index);
            }
        }
        // Emptying the renderer pane keeps no renderer components as children after painting.
        rendererPane.removeAll();
    }

    private static int viewIndexOf(TableColumnModel cm, TableColumn column) {
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i) == column)
                return i;
        }
        return -1;
    }

    private Component getRendererComponent(int index) {
        TableColumn column = header.getColumnModel().getColumn(index);
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        // The renderer gets row -1 and the column index, as it does for a header cell.
        return renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(),
                                                      false, false, -1, index);
    }

    private void paintRow(Graphics g, Rectangle cell, int index) {
        Component component = getRendererComponent(index);
        rendererPane.paintComponent(g, component, header, cell.x, cell.y, cell.width, cell.height, true);
    }

    /**
     * As wide as the widest row name, as high as all the rows.
     */
    public Dimension getPreferredSize(JComponent c) {
        TableColumnModel cm = header.getColumnModel();
        int width = 0;
        for (int i = 0; i < cm.getColumnCount(); i++) {
            width = Math.max(width, getRendererComponent(i).getPreferredSize().width);
        }
        // The height is the sum of all row heights.
        return new Dimension(width, cm.getTotalColumnWidth());
    }

    public Dimension getMinimumSize(JComponent c) {
        return getPreferredSize(c);
    }

    public Dimension getMaximumSize(JComponent c) {
        return getPreferredSize(c);
    }
}
