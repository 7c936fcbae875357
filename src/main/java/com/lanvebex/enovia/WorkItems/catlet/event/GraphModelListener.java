/*
 * Notified when a graph node is added, removed or changed; each callback gets that node.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.GraphNode;

public interface GraphModelListener
{
    public void nodeAdded(GraphNode node);
    public void nodeRemoved(GraphNode node);
    public void nodeChanged(GraphNode node);
}
