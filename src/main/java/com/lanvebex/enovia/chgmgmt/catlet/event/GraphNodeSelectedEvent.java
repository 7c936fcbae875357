package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.GraphNode;

/**
 * GraphNodeSelectedEvent
 *
 * Event fired when a given graph node is selected
 *
 */
public class GraphNodeSelectedEvent extends java.util.EventObject{

    /**
     * Holds the selected graph node, which may be null.
     */
    private GraphNode selectedNode = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     */
    public GraphNodeSelectedEvent(Object source, GraphNode selectedNode) {
        super(source);
        // Stored as given; no check is made for null.
        this.selectedNode = selectedNode;
    }

    /**
     *  Method getSelectedNode: accessor method for returning the selected graph
     *  node
     *
     *@return    GraphNode
     */
    public GraphNode getSelectedNode() {
        return selectedNode;
    }

}
