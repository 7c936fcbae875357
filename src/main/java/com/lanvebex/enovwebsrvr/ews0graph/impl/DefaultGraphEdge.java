/*
 * Plain holder for a directed edge: the two end nodes are fixed at construction, and only the user
 * object can change afterwards.
 */
package com.lanvebex.enovwebsrvr.ews0graph.impl;

import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphNode;

/**
 * A directed edge between two nodes, with a user object. Either end may be null when its node
 * could not be found.
 */
public class DefaultGraphEdge implements GraphEdge {

    private GraphNode from;
    private GraphNode to;
    /**
     * Null until setUserObject is called, since the constructor does not take one.
     */
    private Object userObject;


    public DefaultGraphEdge(GraphNode from, GraphNode to) {
        this.from = from;
        this.to = to;
    }

    public GraphNode getFrom() {
        return from;
    }

    public GraphNode getTo() {
        return to;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
}
