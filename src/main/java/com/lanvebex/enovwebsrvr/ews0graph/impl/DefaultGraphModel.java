package com.lanvebex.enovwebsrvr.ews0graph.impl;

import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphModel;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphNode;

import java.util.Vector;

/**
 * A graph model over two vectors, one of GraphNode and one of GraphEdge, kept in the order given.
 */
public class DefaultGraphModel implements GraphModel {

    private Vector nodes;
    private Vector edges;


    public DefaultGraphModel(Vector nodes, Vector edges) {
        this.nodes = (nodes != null) ? nodes : new Vector();
        this.edges = (edges != null) ? edges : new Vector();
    }

    public int getNodeCount() {
        return nodes.size();
    }

    /**
     * Returns null for an index out of range.
     */
    public GraphNode getNode(int index) {
        if (index < 0 || index >= nodes.size())
            return null;
        return (GraphNode)nodes.elementAt(index);
    }

    public int getEdgeCount() {
        return edges.size();
    }

    /**
     * Returns null for an index out of range.
     */
    public GraphEdge getEdge(int index) {
        if (index < 0 || index >= edges.size())
            return null;
        return (GraphEdge)edges.elementAt(index);
    }
}
