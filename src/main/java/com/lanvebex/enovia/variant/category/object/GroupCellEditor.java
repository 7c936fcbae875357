package com.lanvebex.enovia.variant.category.object;

/**
 * Editor that supplies its height and turns an edited cell value into a new value.
 */
public interface GroupCellEditor
{
    /** 
     * Get the height for the cell editor.
     */
    public int getHeight();

    /**
     * Pass the current value to the editor object for processing.
     * Return a new value based on the input given.
     */
    public Object cellModified(Object value);
}
