package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.GroupTableColumn;

import java.util.Enumeration;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GroupTableColumnModel extends DefaultTableColumnModel
{
    protected SubTableColumnModel subColumnModel;

    public GroupTableColumnModel() {
        subColumnModel = new SubTableColumnModel();
    }

    /**
     * Only a removal event is fired for all columns; tableColumns itself is left unchanged.
     */
    void clear() {
        int n = getColumnCount();
        if (n > 0)
            fireColumnRemoved(new TableColumnModelEvent(this, 0, n));
    }

    public void removeGroupColumn(GroupTableColumn gColumn) {
        // Remove all the columns associated with gColumn
        Enumeration e = gColumn.getSubColumns();
        while (e.hasMoreElements()) {
            TableColumn column = (TableColumn) e.nextElement();
            subColumnModel.removeColumn(column);
        }

        removeColumn(gColumn);
    }

    public void addGroupColumn(GroupTableColumn gColumn) {
        // The group is added before its sub columns, which are appended in getSubColumns() order.
        addColumn(gColumn);

        Enumeration e = gColumn.getSubColumns();
        while (e.hasMoreElements()) {
            TableColumn column = (TableColumn) e.nextElement();
            subColumnModel.addColumn(column);
        }
    }

    /**
     * Every column in this model is expected to be a GroupTableColumn; any other type fails the
     * casts below.
     */
    public void moveColumn(int columnIndex, int newIndex) {
        if ((columnIndex < 0) || (columnIndex >= getColumnCount()) ||
            (newIndex < 0) || (newIndex >= getColumnCount()))
            throw new IllegalArgumentException("moveColumn()-Index out of range");
        if (columnIndex == newIndex)
            return;

        // (columnIndex is the old index, newIndex is the new. . .)
        // The model index for the sub columns is 1 greater than the "real" index
        GroupTableColumn column = (GroupTableColumn) tableColumns.elementAt(columnIndex);
        GroupTableColumn toColumn = (GroupTableColumn) tableColumns.elementAt(newIndex);
        // Sub model indexes are model index minus 1, so the target slot is the destination group's
        // first sub column. For example, first model index 4 gives sub slot 3.
        int subModelTo = toColumn.getFirstModelIndex() - 1;

        // If the moved column is selected, keep it selected at its new index
        boolean selectedColumnDragged = false;
        if (selectionModel.isSelectedIndex(columnIndex)) {
            selectionModel.removeSelectionInterval(columnIndex, columnIndex);
            selectedColumnDragged = true;
        }

        // Move all the sub columns associated with column to the new location
        Enumeration subColumns = column.getSubColumnsInOrder();
        while (subColumns.hasMoreElements()) {
            TableColumn subColumn = (TableColumn) subColumns.nextElement();
            // forceMoveColumn skips the group check in SubTableColumnModel.moveColumn, because the
            // whole group is moving together. subModelTo is incremented after each move, so the
            // sub columns keep their order.
            subColumnModel.forceMoveColumn((subColumn.getModelIndex()-1), subModelTo++);
        }

        // Then update this list (tableColumns)
        super.moveColumn(columnIndex, newIndex);

        // The selection is restored after super.moveColumn, which shifts the selection model
        // itself and clears the new index of a column it sees unselected.
        if (selectedColumnDragged)
            selectionModel.addSelectionInterval(newIndex, newIndex);
    }

    public void setColumnMargin(int newMargin) {
        // The cache recalculation and event happen only on a real change, but the sub model is
        // always given the margin.
        if (newMargin != columnMargin) {
            columnMargin = newMargin;
            // Update the widths in the tableColumns array
            recalcWidthCache();
            fireColumnMarginChanged();
        }

        // Update our delegate column model, as well.
        if (subColumnModel != null)
            subColumnModel.setColumnMargin(newMargin);
    }

    public SubTableColumnModel getSubColumnModel() {
        return subColumnModel;
    }

    public void reset() {
    }
}
