/*
 * Builds a two-level table header: this JTableHeader shows the group columns of a
 * GroupTableColumnModel, and the nested SubColumnHeader shows the sub-columns from that model's
 * SubTableColumnModel. SubColumnHeader passes setTable, revalidate and repaint on to the group
 * header. It also registers with the sub-column model as its ColumnWatcher, so a cancelled column
 * move clears its drag state. The group header uses a larger bold font and allows resizing but not
 * reordering.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.category.model.GroupTableColumnModel;
import com.lanvebex.enovia.variant.category.model.SubTableColumnModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * GroupTableHeader 
 */
public class GroupTableHeader extends JTableHeader
{
    protected SubColumnHeader subColumnHeader;



    // ----- initialization


    public GroupTableHeader()
    {
        this(null);
    }


    /**
     * Also builds the subcolumn header from the model's subcolumn model; a null cm falls back to
     * the default group column model.
     */
    public GroupTableHeader(GroupTableColumnModel cm)
    {
        super(cm);

        subColumnHeader = new SubColumnHeader(this,
            ((GroupTableColumnModel)columnModel).getSubColumnModel());

        // A font size of 0 becomes 16 and any other size grows by 4, so 12 becomes bold 16.
        Font f = getFont();
        int size = f.getSize();
        if (size == 0)
        {
            size = 16;
        }
        else
        {
            size += 4;
        }
        setFont(new Font(f.getName(), Font.BOLD, size));

        setResizingAllowed(true);
        setReorderingAllowed(false);
    }



    public void columnAdded(TableColumnModelEvent e)
    {
        super.columnAdded(e);
    }


    /**
     * <p>Returns the default column model object, which is      
     * a <code>GroupTableColumnModel</code>.
     *
     * @return the default column model object       
     * @see #createGroupColumnModel
     */
    protected TableColumnModel createDefaultColumnModel()
    {
        return createGroupColumnModel();
    }


    protected GroupTableColumnModel createGroupColumnModel()
    {
        return new GroupTableColumnModel();
    }


    /**
     * Returns the <code>TableColumn</code> object at the given
     * index of the column model.
     *
     * @param   column   the column index
     * @return  the <code>TableColumn</code> object at that index
     */
    protected TableColumn getColumn(int column)
    {
        return columnModel.getColumn(column);
    }


    /**
     * <p>Returns the number of columns in the receiver.
     *
     * @return  the number of columns in the receiver
     */
    protected int getColumnCount()
    {
        return columnModel.getColumnCount();
    }


    public JTableHeader getSubColumnHeader()
    {
        return subColumnHeader;
    }



    public static class SubColumnHeader
        extends JTableHeader
        implements ColumnWatcher
    {
        private boolean ignoreNextDragCol;

        private final GroupTableHeader groupHeader;
        
        public SubColumnHeader(GroupTableHeader header, SubTableColumnModel model)
        {
            super(model);

            groupHeader = header;
            ignoreNextDragCol = false;

            // Registering lets the sub-column model call columnMoveCancelled on this header.
            model.setColumnWatcher(this);
        }


        public void setTable(JTable table)
        {
            // The group header is given the same table first, so both levels refer to one JTable.
            groupHeader.setTable(table);
            super.setTable(table);
        }


        /**
         * After a cancelled move, the next call is swallowed once and the flag cleared, so that
         * call does not set a dragged column again.
         */
        public void setDraggedColumn(TableColumn aColumn)
        {
            if (ignoreNextDragCol)
            {
                ignoreNextDragCol = false;
                return;
            }

            super.setDraggedColumn(aColumn);

        }


        public void columnMoveCancelled()
        {
            // The null is passed while the flag is still false, so it actually clears the dragged
            // column; the flag is set afterwards to skip only the following call.
            setDraggedColumn(null);
            ignoreNextDragCol = true;

            super.repaint();
            if (table != null)
            {
                table.repaint();
            }
        }


        public void revalidate()
        {
            super.revalidate();
            // groupHeader is null while the JTableHeader constructor runs, and that constructor
            // can already call revalidate or repaint, hence the checks here and in repaint.
            if (groupHeader != null)
            {
                groupHeader.revalidate();
            }
        }


        public void repaint()
        {
            super.repaint();
            if (groupHeader != null)
            {
                groupHeader.repaint();
            }
        }


        /**
         * Takes the tip from the default renderer's component for the column under the pointer,
         * with the point moved into that cell's coordinates. If the renderer has no tip, the
         * header value's text is used. Outside any column, the header's own tip text is returned.
         */
        public String getToolTipText(MouseEvent e)
        {
            String tip = null;
            Point p = e.getPoint();
            int index;
            if ((index = columnModel.getColumnIndexAtX(p.x)) != -1)
            {
                TableColumn col = columnModel.getColumn(index);
                TableCellRenderer renderer = getDefaultRenderer();
                Component comp = renderer.getTableCellRendererComponent(getTable(),
                    col.getHeaderValue(), false, false, -1, index);
                if (comp instanceof JComponent)
                {
                    Rectangle cellRect = getHeaderRect(index);
                    p.translate(-cellRect.x, -cellRect.y);

                    MouseEvent newEvent = new MouseEvent(comp, e.getID(),
                        e.getWhen(), e.getModifiers(), p.x, p.y,e.getClickCount(),
                        e.isPopupTrigger());
                    tip = ((JComponent)comp).getToolTipText(newEvent);
                    if (tip == null)
                    {
                        tip = col.getHeaderValue().toString();
                    }
                }
            }

            if (tip == null)
            {
                tip = getToolTipText();
            }

            return tip;
        }
    }
}
