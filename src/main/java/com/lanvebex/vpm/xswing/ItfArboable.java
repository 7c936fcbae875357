package com.lanvebex.vpm.xswing;

/**
 * Object that can be stored in an ArboTreeModel: it is split in levels, each level giving the
 * node of the tree under which the object is put.
 */
public interface ItfArboable {

    /**
     * Number of levels, that is the depth of the leaf holding this object.
     */
    public int getLevelCount();

    /**
     * Comparable element of the given level, used as user object of the tree node.
     */
    public ItfComparable getLevelElement(int level);

    /**
     * Name of the given level (for example the column header of that level).
     */
    public Object getLevelIdentifier(int level);
}
