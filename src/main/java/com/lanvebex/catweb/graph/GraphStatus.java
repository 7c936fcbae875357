/*
 * Sortable status of an action: an integer code plus a flag for whether percentages are accepted.
 */
package com.lanvebex.catweb.graph;

public interface GraphStatus extends SortableIF
{
    public int getStatus();

    public boolean percentageAccepted();

}
