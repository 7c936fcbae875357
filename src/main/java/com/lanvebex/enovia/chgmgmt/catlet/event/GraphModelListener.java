package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.GraphNode;

/**
 * GraphModelListener
 *
 * The Listener interface
 *
 */
public interface GraphModelListener {

    /**
     *  Method nodeRemoved: when a node has been removed,
     *  this method is executed
     *
     *@param  node The removed GraphNode
     */
    public void nodeRemoved(GraphNode node);

    /**
     * Called after a node is added to the graph model.
     */
    public void nodeAdded(GraphNode node);
    
    /**
     * Called when an existing node's content changes while it stays in the model.
     */
    public void nodeChanged(GraphNode node);
    
}
