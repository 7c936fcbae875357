/*
 * Column model for sub columns that refuses a move between sub columns of different groups and
 * tells an optional ColumnWatcher when it does. forceMoveColumn skips that check, so a caller
 * moving a whole group can shift its sub columns together.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.ColumnWatcher;
import com.lanvebex.enovia.variant.category.object.GroupColumnObject;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
  * Enforces behaviour that keeps sub columns from being moved
  * to another group.
  */
public class SubTableColumnModel extends DefaultTableColumnModel {
    ColumnWatcher watcher = null;

    public void setColumnWatcher(ColumnWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Every column after the removed one has its model index lowered by one. For example, removing
     * position 2 of five lowers the model indexes at positions 3 and 4. The removal event fires
     * only when ex is true, and then even if the column was not found.
     */
    public void removeColumn(TableColumn column, boolean ex) {
        int columnIndex = tableColumns.indexOf(column);

        if (columnIndex != -1) {
            if (selectionModel != null)
                selectionModel.removeIndexInterval(columnIndex, columnIndex);

            // Update the modelIndex.
            column.removePropertyChangeListener(this);

            for (int i = columnIndex + 1; i < tableColumns.size(); i++) {
                TableColumn tc = tableColumns.elementAt(i);
                tc.setModelIndex(tc.getModelIndex()-1);
            }

            tableColumns.removeElementAt(columnIndex);
            recalcWidthCache();
        }
        if (ex)
            fireColumnRemoved(new TableColumnModelEvent(this, getColumnCount() - 1, 0));
    }

    protected void forceMoveColumn(int fromIndex, int toIndex) {
        super.moveColumn(fromIndex, toIndex);
    }

    /**
     * The move is cancelled only when both header values are GroupSubColumns and the first has a
     * non-null group that does not equal the second's. A null first group lets the move through.
     */
    public void moveColumn(int fromIndex, int toIndex) {
        Object o1 = getColumn(fromIndex).getHeaderValue();
        Object o2 = getColumn(toIndex).getHeaderValue();

        // If both are sub columns but from different groups, then cancel the move
        if (o1 instanceof GroupSubColumn && o2 instanceof GroupSubColumn) {
            GroupColumnObject go1 = ((GroupSubColumn) o1).getGroupColumnObject();
            if (go1 != null && !go1.equals(((GroupSubColumn) o2).getGroupColumnObject())) {
                if (watcher != null)
                    watcher.columnMoveCancelled();
                return;
            }
        }

        super.moveColumn(fromIndex, toIndex);
    }
}
