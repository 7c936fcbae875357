package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * UserInterface for the extended Graph
 */
public interface GraphUI {

    /**
     * Used by setArcType(), getArcType()
     */
    static final int DIRECT_ARCS = 0;
    /**
     * Passed to setArcType; other values are not given any meaning by this interface.
     */
    static final int SQUARE_ARCS = 1;
    
    /**
     * Initialize component for graph.
     */
    void installUI(Graph g);

    /**
     * Prepare for garbage collection.
     */
    void uninstallUI();

    /**
     * Return the current arc type the UI uses.
     */
    int getArcType();

    /**
     * Determines how the connectons between nodes are drawn.
     *
     * @param arcType  DIRECT or SQUARE
     */
    void setArcType(int arcType);

    /**
     * Sets the class responsible for drawing the nodes.  The subclass must implement the GraphNodeRenderer interface.
     */
    void setRenderer(Class rendererClass);
    
    /**
     * Returns the preferred size.
     */
    Dimension getPreferredSize();

    /**
     * Paints the graph.
     */
    void paint(Graphics g);

    /**
     * Returns the GraphNode at the point (x,y).
     */
    GraphNode getNodeAt(int x, int y);
    
    
    /**
     * Adds a contextual event listener
     */
    void addContextualMenuListener(ContextualMenuListener cl);

    /**
     * Removes a contextual event listener
     */
    void removeContextualMenuListener(ContextualMenuListener cl);

    
    /**
     * Adds a double-click event listener
     */
    void addDblClickListener(DblClickListener cl);

    /**
     * Removes a double-click event listener
     */
    void removeDblClickListener(DblClickListener cl);
}
