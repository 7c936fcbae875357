package com.lanvebex.enovia.variant.category.object;

/**
 * GroupSubColumn.
 */
 public interface GroupSubColumn
 { 
    /**
     * Returns the parent object representing this subcolumn 
     */
    public GroupColumnObject getGroupColumnObject();

    /**
     * Returns the header object for this subcolumn 
     */
    public Object getHeader();

    /**
     * Returns an unique object used to identity this subcolumn
     */
    public Object getSubColumnIdentifer();
}
