package com.lanvebex.enovia.variant.category.object;

/**
 * ColumnWatcher is notified when a column move is cancelled.
 */
public interface ColumnWatcher
{
    /**
     * This method is called to cancel the dragging of the table
     * header column.
     */
    public void columnMoveCancelled();
}
