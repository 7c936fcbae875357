/*
 * Models one table column that stands for a group header over several sub-columns, each a plain
 * TableColumn kept in a Vector with a GroupSubColumn as its header value. Widths are measured from
 * header text through one shared JLabel. recalcWidth sizes each sub-column to its own text and
 * stretches them when the group text is wider, and setWidth spreads a width given to the group
 * across the sub-columns. getWidth reports the sum of the sub-column widths plus margins rather
 * than the stored TableColumn width.
 */
package com.lanvebex.enovia.variant.category.object;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * GroupTableColumn.
 */
public class GroupTableColumn extends TableColumn
{
    // ----- instance data


    /**
     * Used to determine the sizes of the header objects.
     */
    private JLabel sizeLabel;

    /**
     * Represents the number of pixels for a gap between the
     * subcolumns.
     */
    private int subColumnMargin;

    /**
     * List of the subcolumns.
     */
    private Vector subColumns;

    /**
     * Reference count of this group column.
     */
    private GroupReference reference;



    // ----- initialization


    public GroupTableColumn(GroupColumnObject headerValue)
    {
        sizeLabel = new JLabel();
        subColumnMargin = 0;

        subColumns = new Vector();

        setHeaderValue(headerValue);

        reference = new GroupReference(1);

        // The header value must be set and sizeLabel and subColumns created before this point,
        // since the measurement and the overridden setWidth read them.
        int w = getDefaultHeaderWidth();
        setPreferredWidth(w);
        setWidth(w);
    }


    /**
     * Returns the reference count holder of this group column.
     */
    protected GroupReference getGroupReference()
    {
        return reference;
    }


    /**
     * Returns the smallest model index among the sub-columns, or -1 when there are none; for model
     * indexes 5, 2 and 7 it returns 2.
     */
    public int getFirstModelIndex()
    {
        int index = -1;
        Enumeration enumeration = subColumns.elements();
        while (enumeration.hasMoreElements())
        {
            TableColumn col = (TableColumn) enumeration.nextElement();
            int m = col.getModelIndex();
            if (m < index || index < 0)
            {
                index = m;
            }
        }

        return index;
    }


    private int getDefaultHeaderWidth()
    {
        sizeLabel.setText(getHeaderValue().toString());
        // Adds 10 pixels of padding for the group header and 6 for a sub-column to the label's
        // preferred text width.
        return sizeLabel.getPreferredSize().width + 10;
    }


    private int getDefaultHeaderWidth(GroupSubColumn sub)
    {
        sizeLabel.setText(sub.getHeader().toString());
        return sizeLabel.getPreferredSize().width + 6;
    }


    public void addSubColumn(int modelIndex, GroupSubColumn sub)
    {
        TableColumn tc = new TableColumn(modelIndex);

        TableCellRenderer r = tc.getHeaderRenderer();
        if (r instanceof JComponent)
        {
            JComponent comp = (JComponent) r;
            Dimension dim = comp.getPreferredSize();
            dim.height += 20;
            comp.setPreferredSize(dim);
        }

        tc.setHeaderValue(sub);

        int w = getDefaultHeaderWidth(sub);
        tc.setPreferredWidth(w);
        tc.setWidth(w);

        subColumns.addElement(tc); 

        recalcWidth();
    }


    /**
     * Resets each sub-column to its own measured header width. If their sum plus margins is
     * narrower than the group header text, it widens them to share the header width.
     */
    protected void recalcWidth()
    {
        int columnCount = subColumns.size();
        if (columnCount <= 0)
        {
            return;
        }

        int totalMargin = subColumnMargin * (columnCount - 1);

        // Synchronize the columns.
        int preferredSize = 0;
        for (int a = 0; a < columnCount; a++)
        {
            TableColumn tc = (TableColumn) subColumns.elementAt(a);
            int w = getDefaultHeaderWidth((GroupSubColumn) tc.getHeaderValue());

            tc.setPreferredWidth(w);
            tc.setWidth(w);
            preferredSize += w;
        }

        // Now, expand the widths, if necessary, to match
        // the size of the header.
        int hs = getDefaultHeaderWidth();
        if ((preferredSize + totalMargin) < hs)
        {
            double d = ((double)hs) / columnCount;
            // Rounds half up: for a header width of 100 over three sub-columns, d is 33.33, so w
            // is 33 and the first two columns get 33 each.
            int w = (int) (d + 0.5);
            for (int a = columnCount - 2; a >= 0; a--)
            {
                TableColumn tc = (TableColumn) subColumns.elementAt(a);
                tc.setPreferredWidth(w);
                tc.setWidth(w);

                hs -= w;
            }

            // Trim the last column so the width matches what
            // it should be minus the margin space.
            TableColumn tc = (TableColumn) subColumns.elementAt(columnCount-1);
            // The last column takes what is left after the others and the margins, 100 - 66 = 34
            // in that example, so the total equals the header width.
            w = hs - totalMargin;
            tc.setPreferredWidth(w);
            tc.setWidth(w);
        }
    }


    protected TableCellRenderer createDefaultHeaderRenderer()
    {
        return new GroupHeaderRenderer(this);
    }


    /**
     * Stores the width in TableColumn and then divides it among the sub-columns, so they follow
     * whenever the table resizes the group column.
     */
    public void setWidth(int width)
    {
        super.setWidth(width);

        int columnCount = subColumns.size();
        if (columnCount <= 0)
        {
            return;
        }

        int totalMargin = subColumnMargin * (columnCount - 1);

        // Spread the width evenly over the subcolumns.
        double d = ((double)width) / columnCount;
        // Uses the same split as recalcWidth: a width of 101 over two sub-columns gives 50.5,
        // rounded to 51 for the first and leaving 50 for the last.
        int w = (int) (d + 0.5);
        for (int a = columnCount - 2; a >= 0; a--)
        {
            TableColumn tc = (TableColumn) subColumns.elementAt(a);
            tc.setWidth(w);

            width -= w;
        }

        // Trim the last column so the width matches what
        // it should be minus the margin space.
        width -= totalMargin;
        TableColumn tc = (TableColumn) subColumns.elementAt(columnCount-1);
        tc.setWidth(width);
    }


    /**
     * Derives the width from the sub-columns, not the stored value. With no sub-columns it returns
     * the measured header text width; otherwise it returns the sum of the sub-column widths plus
     * one margin between each pair.
     */
    public synchronized int getWidth()
    {
        int columnCount = subColumns.size();
        if (columnCount <= 0)
        {
            return getDefaultHeaderWidth();
        }


        int totalMargin = (columnCount > 1)? subColumnMargin * (columnCount - 1): 0;

        // Sum the subcolumn widths.
        int width = 0;
        for (int a = 0; a < columnCount; a++)
        {
            TableColumn tc = (TableColumn) subColumns.elementAt(a);
            int w = tc.getWidth();
            width += w;
        }

        return width + totalMargin;
    }


    public int getSubColumnCount()
    {
        return subColumns.size();
    }


    public TableColumn getSubColumnAt(int i)
    {
        return (TableColumn) subColumns.elementAt(i);
    }


    public Enumeration getSubColumns()
    {
        return subColumns.elements();
    }


    /**
     * Return an enumeration of subcolumns but the returned
     * value ordered by the model position.
     */
    public Enumeration getSubColumnsInOrder()
    {
        return new SubColumnSortEnumeration();
    }



    public class SubColumnSortEnumeration
        implements Enumeration
    {
        TableColumn[] sortCols;
        int currIndex;

        /**
         * Copies the sub-columns into sortCols in ascending model-index order with an insertion
         * sort, so model indexes 4, 1, 3 come out as 1, 3, 4. Equal indexes keep their Vector
         * order because the comparison is strict.
         */
        public SubColumnSortEnumeration()
        {
            int n = GroupTableColumn.this.subColumns.size();
            sortCols = new TableColumn[n];
            currIndex = 0;

            if (n > 0)
            {
                sortCols[0] = (TableColumn) GroupTableColumn.this.subColumns.elementAt(0);

                TableColumn c;
                int x0;
                int index;
                for (int a = 1; a < n; a++)
                {
                    c = (TableColumn) GroupTableColumn.this.subColumns.elementAt(a);
                    x0 = c.getModelIndex();

                    // Insertion sort by model index.
                    for (index = a; (index > 0) && (x0 < sortCols[index-1].getModelIndex()); )
                    {
                        // The left-hand index is evaluated before --index runs, so this moves the
                        // element at index-1 up one slot and then steps index down.
                        sortCols[index] = sortCols[--index];
                    }

                    sortCols[index] = c;
                }
            }
        }

        public boolean hasMoreElements()
        {
            return (currIndex < sortCols.length);
        }

        public Object nextElement()
        {
            return (currIndex >= sortCols.length)? null: sortCols[currIndex++];
        }
    }



    /**
     * Paints group headers centred, with the table header's colours and font and a
     * raised-and-etched border; with useMinHeight true, the border is left off and the height
     * grows by the full height instead of half.
     */
    public static class GroupHeaderRenderer extends DefaultTableCellRenderer
    {
        private boolean subCol;
        private int heightDiv;
        private final GroupTableColumn tableColumn;

        public GroupHeaderRenderer(GroupTableColumn column)
        {
            tableColumn = column;
            heightDiv = 2;

            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public GroupHeaderRenderer(GroupTableColumn column, boolean useMinHeight)
        {
            this(column);

            if (useMinHeight)
            {
                subCol = true;
                heightDiv = 1;
            }
        }


        /**
         * See javax.swing.table.DefaultTableCellRenderer
         */
        public Component getTableCellRendererComponent
        (
            JTable table, 
            Object value, 
            boolean isSelected, 
            boolean hasFocus, 
            int row, 
            int column
        )
        {
            if (table != null)
            {
                JTableHeader header = table.getTableHeader();
                if (header != null)
                {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }
            }

            String txt = (value == null) ? "" : value.toString();
            setText(txt);
            setToolTipText(txt);

            if (!subCol)
            {
                setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createRaisedBevelBorder(), BorderFactory.createEtchedBorder()));
            }

            return this;
        }


        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();
            // Uses integer division: a base height of 16 becomes 24 with heightDiv 2 and 32 with
            // heightDiv 1.
            size.height += size.height / heightDiv;

            return size;
        }
    }


}
