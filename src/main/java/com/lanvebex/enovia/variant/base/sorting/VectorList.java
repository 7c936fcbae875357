/*
 * Presents a Vector as a sortable list. Reads and writes go straight to the wrapped vector, so
 * sorting through this class reorders the caller's vector in place.
 */
package com.lanvebex.enovia.variant.base.sorting;

import java.util.Vector;

public class VectorList implements List {
    /**
     * Constructor
     *
     * @param vector
     *            data model
     */
    public VectorList(Vector vector) {
        super();

        this.data = vector;
    }

    protected Vector data;

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.variant.base.sorting.List#getSize()
     */
    public int getSize() {
        int size = 0;
        // A null vector counts as an empty list.
        if (this.data != null) {
            size = this.data.size();
        }
        return size;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.lanvebex.enovia.variant.base.sorting.List#getElementAt(int)
     */
    public Object getElementAt(int index) {
        return this.data.elementAt(index);
    }

    public void setElementAt(Object p_newElt, int p_index) {
        // This replaces the slot in place with no shifting, unlike the tree version, which moves a
        // node.
        this.data.setElementAt(p_newElt, p_index);
    }
}
