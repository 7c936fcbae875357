/*
 * Ordering contract whose compareTo takes another SortableIF and returns an int.
 */
package com.lanvebex.catweb.graph;


public interface SortableIF
{

    public int compareTo( SortableIF it );
}
