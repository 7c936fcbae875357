/*
 * Contract that layouts use to follow an edge from its start node to its end node, with a
 * replaceable user object.
 */
package com.lanvebex.enovwebsrvr.ews0graph.interfaces;

/**
 * A directed edge of a graph, from one node to another, with the object it stands for.
 */
public interface GraphEdge {

    public GraphNode getFrom();

    public GraphNode getTo();

    public Object getUserObject();

    public void setUserObject(Object userObject);
}
