package com.lanvebex.enovia.WorkItems.catlet;

import java.awt.Graphics;

/**
 * This interface is used to define the look and size of the nodes used in a graph.  A node in this case is defined as the group of all visual components belonging to the node.
 */
public interface GraphNodeRenderer {
    
    /**
     * Initializes a new node for display in the graph.
     *
     * @param g the graph contain the node
     * @param n the node being initialized
     */
    void init(Graph g, GraphNode n);

    /**
     * Paints the node.
     *
     * @param g the Graphics object for drawing.
     */
    void paint(Graphics g);

    /**
     * The width of the entire node.
     */
    int getNodeWidth();

    /**
     * The height of the entire node.
     */
    int getNodeHeight();

    /**
     * The width of the image used in the node.
     */
    int getImageWidth();

    /**
     * The height of the image used in the node.
     */
    int getImageHeight();

    /**
     * The horizontal offset of the image relative to the upper left corner of the node.
     */
    int getImageX();

    /**
     * The vertical offset of the image relative to the upper left corner of the node.
     */
    int getImageY();
}
