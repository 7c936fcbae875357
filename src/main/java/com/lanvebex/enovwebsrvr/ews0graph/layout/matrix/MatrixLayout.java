/*
 * Computes a grid position for every node in one apply call: it finds the nodes without incoming
 * edges, walks the edges breadth first from them to give each node a column, then numbers the
 * nodes of each column in model order to give rows. Spacing and node size must be set before
 * apply, because they default to 0, which would put every node at (0, 0). Edge ends are compared
 * with == to the node being walked.
 */
package com.lanvebex.enovwebsrvr.ews0graph.layout.matrix;

import com.lanvebex.enovwebsrvr.ews0graph.Graph;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphModel;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Places the nodes of a graph on a matrix: a node's column is its depth along the edges from the
 * nodes nothing leads to (the first node when every node has an incoming edge), and nodes of one
 * column go in rows in model order. A cell is the node size plus the spacing.
 */
public class MatrixLayout {

    private int hSpacing;
    private int vSpacing;
    private int nodeWidth;
    private int nodeHeight;


    public MatrixLayout() {
    }

    public void setSpacing(int horizontal, int vertical) {
        this.hSpacing = horizontal;
        this.vSpacing = vertical;
    }

    public void setNodeSize(int width, int height) {
        this.nodeWidth = width;
        this.nodeHeight = height;
    }

    public void apply(Graph graph) {
        GraphModel model = graph.getModel();
        if (model == null)
            return;

        int nbNodes = model.getNodeCount();
        int nbEdges = model.getEdgeCount();
        // Maps each placed node to its column as an Integer; a node missing from it has not been
        // reached yet.
        Hashtable column = new Hashtable();

        // roots: nodes no edge leads to
        Hashtable hasIncoming = new Hashtable();
        for (int i = 0; i < nbEdges; i++) {
            GraphEdge edge = model.getEdge(i);
            // A self-loop does not count as incoming, so a node whose only incoming edge comes
            // from itself is still a root.
            if (edge != null && edge.getFrom() != null && edge.getTo() != null && edge.getFrom() != edge.getTo())
                hasIncoming.put(edge.getTo(), Boolean.TRUE);
        }
        Vector queue = new Vector();
        for (int i = 0; i < nbNodes; i++) {
            GraphNode node = model.getNode(i);
            // Example: with edges A->B and B->C, only A is a root and starts in column 0.
            if (node != null && hasIncoming.get(node) == null) {
                column.put(node, new Integer(0));
                queue.addElement(node);
            }
        }

        // breadth first from the roots; a node not reached yet starts a new walk of its own
        int next = 0;
        // Loops until every non-null node of the model has a column; countNodes is recomputed on
        // each pass.
        while (column.size() < countNodes(model)) {
            // The queue is used up but nodes remain, as when they are reachable only through a
            // cycle: the first unplaced node in model order starts a new walk in column 0.
            if (next >= queue.size()) {
                for (int i = 0; i < nbNodes; i++) {
                    GraphNode node = model.getNode(i);
                    if (node != null && column.get(node) == null) {
                        column.put(node, new Integer(0));
                        queue.addElement(node);
                        break;
                    }
                }
            }
            // A node takes the column of the first node that reaches it, plus one, and never
            // changes after that. Example: A->B, A->C, B->C gives B and C both column 1, because A
            // reaches C before B is dequeued.
            while (next < queue.size()) {
                GraphNode current = (GraphNode)queue.elementAt(next++);
                int col = ((Integer)column.get(current)).intValue();
                for (int i = 0; i < nbEdges; i++) {
                    GraphEdge edge = model.getEdge(i);
                    if (edge == null || edge.getFrom() != current || edge.getTo() == null)
                        continue;
                    if (column.get(edge.getTo()) == null) {
                        column.put(edge.getTo(), new Integer(col + 1));
                        queue.addElement(edge.getTo());
                    }
                }
            }
        }

        // rows in model order within each column
        Hashtable rows = new Hashtable();
        // rows maps a column to the number of nodes already placed in it, which is the row of the
        // next node in that column.
        for (int i = 0; i < nbNodes; i++) {
            GraphNode node = model.getNode(i);
            if (node == null)
                continue;
            Integer col = (Integer)column.get(node);
            Integer row = (Integer)rows.get(col);
            int r = (row != null) ? row.intValue() : 0;
            rows.put(col, new Integer(r + 1));
            // Example: with node size 100 x 40 and spacing 20 x 10, the second node of column 2
            // lands at (2 * 120, 1 * 50) = (240, 50).
            node.setPosition(col.intValue() * (nodeWidth + hSpacing), r * (nodeHeight + vSpacing));
        }
    }

    private static int countNodes(GraphModel model) {
        int count = 0;
        for (int i = 0; i < model.getNodeCount(); i++) {
            if (model.getNode(i) != null)
                count++;
        }
        return count;
    }
}
