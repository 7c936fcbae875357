package com.lanvebex.catweb.collections;

/**
 *    
 * Interface for enabling comparation in a more abstract way than 
 * java Comparable.
 * 
 */


public interface Comparable {

    /**
     * Must return a negative, zero or positive value. ArrayServices casts elements to this
     * interface when no comparator is given.
     */
    public int compareTo(Object o);

}
