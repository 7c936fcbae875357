/*
 * Keeps the graph model that layouts read and position, and can shift all node positions so the
 * drawing starts at the origin.
 */
package com.lanvebex.enovwebsrvr.ews0graph;

import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphModel;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphNode;

/**
 * A graph: its model (nodes and edges) and the node positions a layout gives them.
 */
public class Graph {

    private GraphModel model;


    public Graph(GraphModel model) {
        this.model = model;
    }

    public GraphModel getModel() {
        return model;
    }

    /**
     * Shifts every node so that the smallest x and the smallest y become 0.
     */
    public void zeroGraph() {
        if (model == null)
            return;

        int count = model.getNodeCount();
        if (count == 0)
            return;

        // Both minimums start at Integer.MAX_VALUE so the first non-null node sets them; null
        // entries are skipped in both passes.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            GraphNode node = model.getNode(i);
            if (node == null)
                continue;
            if (node.getX() < minX)
                minX = node.getX();
            if (node.getY() < minY)
                minY = node.getY();
        }
        // Still MAX_VALUE here means every entry was null, so there is nothing to shift.
        if (minX == Integer.MAX_VALUE)
            return;

        // Example: nodes at (30, 50) and (10, 80) give minimums (10, 50) and end at (20, 0) and
        // (0, 30), with their distances kept.
        for (int i = 0; i < count; i++) {
            GraphNode node = model.getNode(i);
            if (node != null)
                node.setPosition(node.getX() - minX, node.getY() - minY);
        }
    }
}
