package com.lanvebex.catweb.collections;

/**
 *    
 * Interface for implementing comparation between 2 object. 
 * 
 */


public interface Comparator {

    /**
     * Returns a negative, zero or positive value, like the ordering used by ArrayServices'
     * comparator sorts.
     */
    public int compare(Object o1, Object o2);

}
