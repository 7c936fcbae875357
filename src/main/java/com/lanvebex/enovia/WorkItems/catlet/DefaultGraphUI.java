/*
 * Draws a node graph and turns mouse input on it into selection, double-click and contextual-menu
 * events. installUI attaches it to a Graph, registering the mouse handler and listening to the
 * graph's model; uninstallUI undoes both. Painting, sizing and hit testing all use a single
 * renderer instance, reinitialised with init for each node, so a value read from it holds only
 * until the next getRenderer call. Model changes lead to a new layout or a repaint of the graph.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphModelListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Default look of a Graph: the arcs from each node to the nodes it is connected to, then the
 * nodes drawn by the renderer class at the positions they hold. A click selects the node under
 * the mouse, a double click on a node goes to the DblClickListeners, and the popup trigger opens
 * the contextual menu of the graph.
 */
public class DefaultGraphUI implements GraphUI, GraphModelListener {

    /**
     * Margin kept right of and below the farthest node.
     */
    private static final int MARGIN = 10;

    /**
     * Set by installUI and cleared by uninstallUI; the painting, sizing and mouse methods need it
     * set.
     */
    private Graph graph;
    private int arcType = DIRECT_ARCS;
    /**
     * Class used to create the renderer on first use; it changes only when setRenderer succeeds.
     */
    private Class rendererClass = DefaultGraphNodeRenderer.class;
    /**
     * One renderer shared by all nodes, created lazily from rendererClass.
     */
    private GraphNodeRenderer renderer;
    private GraphContextualMenuAdapter menuAdapter;
    private Vector dblClickListeners = new Vector();
    /**
     * The popup trigger is checked on press (in handleMouse) and on release, because platforms
     * differ on which of the two events reports it.
     */
    private MouseAdapter mouseHandler = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            handleMouse(e);
        }
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger())
                menuAdapter.showContextualMenu(e);
        }
    };

    public void installUI(Graph g) {
        graph = g;
        // The menu adapter is created here, so the contextual-menu listener methods can only be
        // used after installUI.
        menuAdapter = new GraphContextualMenuAdapter(g, "WIGraphPopup");
        graph.addMouseListener(mouseHandler);
        // Only the model present at install time is listened to.
        if (graph.getModel() != null)
            graph.getModel().addGraphModelListener(this);
    }

    public void uninstallUI() {
        // A second call, or a call before installUI, does nothing.
        if (graph == null)
            return;
        graph.removeMouseListener(mouseHandler);
        if (graph.getModel() != null)
            graph.getModel().removeGraphModelListener(this);
        graph = null;
    }

    public int getArcType() {
        return arcType;
    }

    public void setArcType(int type) {
        arcType = type;
    }

    /**
     * The class must implement GraphNodeRenderer and have a constructor without argument; a
     * class that does not keeps the renderer in use.
     */
    public void setRenderer(Class c) {
        try {
            // newInstance calls the no-argument constructor. On any exception, including a failed
            // cast, renderer and rendererClass keep their previous values and the stack trace is
            // printed.
            renderer = (GraphNodeRenderer) c.newInstance();
            rendererClass = c;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GraphNodeRenderer getRenderer(GraphNode node) {
        if (renderer == null)
            setRenderer(rendererClass);
        // The renderer is reinitialised for this node on every call, so callers must read what
        // they need before asking for another node.
        renderer.init(graph, node);
        return renderer;
    }

    public Dimension getPreferredSize() {
        int width = 0;
        int height = 0;
        GraphModel model = graph.getModel();
        for (int i = 0; i < model.getNodeCount(); i++) {
            GraphNode node = model.getNode(i);
            GraphNodeRenderer r = getRenderer(node);
            // Each node contributes its far corner. A node at x=40 with width 60 needs a width of
            // at least 100, and MARGIN brings the result to 110.
            width = Math.max(width, node.x + r.getNodeWidth());
            height = Math.max(height, node.y + r.getNodeHeight());
        }
        return new Dimension(width + MARGIN, height + MARGIN);
    }

    public void paint(Graphics g) {
        g.setColor(graph.getBackground());
        // Clears the whole component with the background colour before anything is drawn.
        g.fillRect(0, 0, graph.getSize().width, graph.getSize().height);
        GraphModel model = graph.getModel();

        // arcs first, so that the nodes are drawn over them
        g.setColor(graph.getForeground());
        for (int i = 0; i < model.getNodeCount(); i++) {
            GraphNode from = model.getNode(i);
            for (int j = 0; j < model.getConnectionCount(from); j++)
                paintArc(g, from, model.getConnection(from, j));
        }
        // Nodes are drawn in model order, so a later node covers an earlier one where they
        // overlap; getNodeAt relies on this order.
        for (int i = 0; i < model.getNodeCount(); i++)
            getRenderer(model.getNode(i)).paint(g);
    }

    /**
     * Draws the arc between the centres of the images of two nodes: straight, or as a horizontal,
     * a vertical and a horizontal segment for SQUARE_ARCS.
     */
    private void paintArc(Graphics g, GraphNode from, GraphNode to) {
        GraphNodeRenderer r = getRenderer(from);
        // The centre of the from node is read before the renderer is reused for the to node,
        // because getRenderer(to) reinitialises the same instance.
        int x1 = r.getImageX() + r.getImageWidth() / 2;
        int y1 = r.getImageY() + r.getImageHeight() / 2;
        r = getRenderer(to);
        int x2 = r.getImageX() + r.getImageWidth() / 2;
        int y2 = r.getImageY() + r.getImageHeight() / 2;
        if (arcType == SQUARE_ARCS) {
            // With SQUARE_ARCS and centres (10,20) and (50,80), xm is 30, giving the lines
            // (10,20)-(30,20), (30,20)-(30,80) and (30,80)-(50,80). Any other arc type draws one
            // straight line.
            int xm = (x1 + x2) / 2;
            g.drawLine(x1, y1, xm, y1);
            g.drawLine(xm, y1, xm, y2);
            g.drawLine(xm, y2, x2, y2);
        }
        else
            g.drawLine(x1, y1, x2, y2);
    }

    /**
     * The last node drawn at the point is on top, so the nodes are searched from the last one.
     */
    public GraphNode getNodeAt(int x, int y) {
        GraphModel model = graph.getModel();
        for (int i = model.getNodeCount() - 1; i >= 0; i--) {
            GraphNode node = model.getNode(i);
            GraphNodeRenderer r = getRenderer(node);
            // The hit box includes its left and top edges and excludes its right and bottom ones:
            // a node at x=40 with width 60 is hit for x from 40 to 99.
            if (x >= node.x && x < node.x + r.getNodeWidth()
                && y >= node.y && y < node.y + r.getNodeHeight())
                return node;
        }
        // null means the point lies on no node.
        return null;
    }

    private void handleMouse(MouseEvent e) {
        // Every press gives the graph the focus, whether or not it lands on a node.
        graph.requestFocus();
        GraphNode node = getNodeAt(e.getX(), e.getY());
        if (node != null) {
            // A node under the mouse is both selected in the graph and made the model's current
            // node. A press on empty space clears the selection instead.
            graph.setSelectedNode(node);
            graph.getModel().setCurrentNode(node);
        }
        else
            graph.getSelectionModel().clearSelection();
        // The event is fired even for empty space, with a null node, so listeners learn of the
        // deselection.
        graph.getModel().fireGraphNodeSelected(new GraphNodeSelectedEvent(graph, node));
        graph.repaint();

        // The menu test comes first, so a menu press is never reported as a double click. A
        // right-button press opens the menu even when it is not the popup trigger. The whole
        // modifier set is compared with BUTTON3_MASK, so a right press with a modifier key held
        // does not pass that part of the test.
        if (e.isPopupTrigger() || e.getModifiers() == MouseEvent.BUTTON3_MASK)
            menuAdapter.showContextualMenu(e);
        else if (node != null && e.getClickCount() == 2)
            fireDoubleClick(new ActionEvent(graph, ActionEvent.ACTION_PERFORMED, "DoubleClick"));
    }

    public void addContextualMenuListener(ContextualMenuListener cl) {
        menuAdapter.addContextualMenuListener(cl);
    }

    public void removeContextualMenuListener(ContextualMenuListener cl) {
        menuAdapter.removeContextualMenuListener(cl);
    }

    public synchronized void addDblClickListener(DblClickListener cl) {
        dblClickListeners.addElement(cl);
    }

    public synchronized void removeDblClickListener(DblClickListener cl) {
        dblClickListeners.removeElement(cl);
    }

    private void fireDoubleClick(ActionEvent evt) {
        Vector targets;
        synchronized (this) {
            // Listeners are called on a copy taken under the lock, so a listener may add or remove
            // listeners during the call without changing this round.
            targets = (Vector) dblClickListeners.clone();
        }
        for (int i = 0; i < targets.size(); i++)
            ((DblClickListener) targets.elementAt(i)).doubleClickPerformed(evt);
    }

    // GraphModelListener: the graph is drawn again on every change of its model

    public void nodeAdded(GraphNode node) {
        // revalidate lets the preferred size follow the new set of nodes.
        graph.revalidate();
        graph.repaint();
    }

    public void nodeRemoved(GraphNode node) {
        // The removed node leaves the selection model before the graph is laid out and drawn
        // again.
        graph.getSelectionModel().removeSelection(node);
        graph.revalidate();
        graph.repaint();
    }

    public void nodeChanged(GraphNode node) {
        // A change to a node needs only a repaint, not a new layout.
        graph.repaint();
    }
}
