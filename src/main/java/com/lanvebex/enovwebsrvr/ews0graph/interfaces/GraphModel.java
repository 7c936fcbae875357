/*
 * Index-based read access for layouts, from 0 to the count minus one; the callers here skip null
 * entries.
 */
package com.lanvebex.enovwebsrvr.ews0graph.interfaces;

/**
 * The nodes and edges of a graph, read by index.
 */
public interface GraphModel {

    public int getNodeCount();

    public GraphNode getNode(int index);

    public int getEdgeCount();

    public GraphEdge getEdge(int index);
}
