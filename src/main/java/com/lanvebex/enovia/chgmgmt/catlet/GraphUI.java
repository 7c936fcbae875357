/*
 * Pluggable view contract for a Graph: installUI attaches it to a graph and uninstallUI detaches
 * it. In between it sizes and paints the graph, finds the node at a point, and draws arcs straight
 * or squared. It also relays contextual-menu and double-click listeners.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Dimension;
import java.awt.Graphics;

public interface GraphUI
{
    /** ArcType property: Arcs are drawn straight from node to node. */
    public final static int DIRECT_ARCS = 0;
    /** ArcType property: square arcs. */
    public final static int SQUARE_ARCS = 1;

    public void   installUI(Graph graph);
    public void   uninstallUI();
    public int    getArcType();
    /**
     * Takes DIRECT_ARCS or SQUARE_ARCS.
     */
    public void   setArcType(int t);
    public void   setRenderer(Class c);
    public Dimension getPreferredSize();
    public void   paint(Graphics g);
    public GraphNode getNodeAt(int x, int y);

    public void addContextualMenuListener ( ContextualMenuListener listener);
    public void removeContextualMenuListener (ContextualMenuListener listener);
    public void addDblClickListener ( DblClickListener listener );
    public void removeDblClickListener ( DblClickListener listener );
}
