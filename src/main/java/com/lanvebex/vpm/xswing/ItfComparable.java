package com.lanvebex.vpm.xswing;

/**
 * Object that can be ordered against another ItfComparable; used as the user object of the
 * nodes of an ArboTreeModel and as the values of RowAttributesRC.
 */
public interface ItfComparable {

    /**
     * Returns 0 when both objects are equal, a negative value when this object is lower and a
     * positive value when it is higher.
     */
    public int compareTo(ItfComparable c);
}
