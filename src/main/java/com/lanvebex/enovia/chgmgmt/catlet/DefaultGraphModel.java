/*
 * Keeps an ordered list of graph nodes, a current-node reference and two separate sets of
 * listeners, and notifies listeners about node changes. addNode, removeNode and nodeChanged each
 * call the GraphModelListener objects synchronously, on the calling thread and in registration
 * order. Node-selection events go through an EventListenerList keyed by the listener class
 * instead. Connection queries are delegated to the nodes themselves.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.event.GraphModelListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class DefaultGraphModel implements GraphModel {

    private Vector nodeList;
    private Vector arcList;

    private GraphNode currnode;
    private EventListenerList listenerList;
    private Vector listeners;

    public DefaultGraphModel() {
        nodeList = new Vector();
        arcList = new Vector();
        listenerList = new EventListenerList();
    }

    public int getNodeCount() {
        return nodeList.size();
    }

    /**
     * Indexes follow insertion order; an index outside 0..getNodeCount()-1 makes Vector.elementAt
     * throw ArrayIndexOutOfBoundsException.
     */
    public GraphNode getNode(int i) {
        return ((GraphNode) nodeList.elementAt(i));
    }

    public int getConnectionCount(GraphNode g) {
        return g.getConnectionCount();
    }

    public GraphNode getConnection(GraphNode g, int i) {
        return g.getConnection(i);
    }

    /**
     * There is no duplicate check: adding the same node twice stores it twice and fires nodeAdded
     * twice.
     */
    public void addNode(GraphNode g) {
        nodeList.addElement(g);

        fireNodeAdded(g);
    }

    /**
     * Removes only the first entry equal to g. Listeners hear nodeRemoved only when something was
     * actually removed, and the return value tells the caller the same.
     */
    public boolean removeNode(GraphNode g) {
        boolean find = nodeList.removeElement(g);
        if (find) {
            fireNodeRemoved(g);
        }
        return find;
    }

    /**
     * Clears both lists without firing nodeRemoved, so listeners keep whatever view they had, and
     * the current node is left unchanged.
     */
    public void removeAllElements() {
        nodeList.removeAllElements();
        arcList.removeAllElements();
    }

    public void nodeChanged(GraphNode g) {
        fireNodeChanged(g);
    }

    public GraphNode getCurrentNode() {
        return currnode;
    }

    /**
     * Only stores the reference and fires no event; selection events are raised separately through
     * fireGraphNodeSelected.
     */
    public void setCurrentNode(GraphNode g) {
        currnode = g;
    }

    /**
     * The Vector is created on first registration, so each fire method returns early until a
     * listener has been added.
     */
    public void addGraphModelListener(GraphModelListener l) {
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(l);
    }

    public void removeGraphModelListener(GraphModelListener l) {
        if (listeners == null)
            return;
        listeners.removeElement(l);
    }

    protected void fireNodeAdded(GraphNode g) {
        if (listeners == null)
            return;

        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            GraphModelListener l = (GraphModelListener) e.nextElement();
            l.nodeAdded(g);
        }
    }

    protected void fireNodeRemoved(GraphNode g) {
        if (listeners == null)
            return;

        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            GraphModelListener l = (GraphModelListener) e.nextElement();
            l.nodeRemoved(g);
        }
    }

    protected void fireNodeChanged(GraphNode g) {
        if (listeners == null)
            return;

        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            GraphModelListener l = (GraphModelListener) e.nextElement();
            l.nodeChanged(g);
        }
    }

    public synchronized void addGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l) {
        // The listener class is resolved once and cached in the static field, then used as the
        // type key for the EventListenerList.
        listenerList.add(graphNodeSelectedEventListenerClass == null ? (graphNodeSelectedEventListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener")) : graphNodeSelectedEventListenerClass, l);
    }

    public synchronized void removeGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l) {
        listenerList.remove(graphNodeSelectedEventListenerClass == null ? (graphNodeSelectedEventListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener")) : graphNodeSelectedEventListenerClass, l);
    }

    public void fireGraphNodeSelected(GraphNodeSelectedEvent event) {

        // pairs of (listener class, listener), walked from last to first
        Object listenerArray[] = listenerList.getListenerList();

        for (int i = listenerArray.length - 2; i >= 0; i -= 2) {
            if (listenerArray[i] == (graphNodeSelectedEventListenerClass == null ? (graphNodeSelectedEventListenerClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener")) : graphNodeSelectedEventListenerClass))
                ((GraphNodeSelectedEventListener) listenerArray[i + 1]).graphNodeSelected(event);
        }

    }

    // lazily resolved listener class, used as the key in the listener list
    static Class graphNodeSelectedEventListenerClass;

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the listener methods
     * can resolve the class without declaring a checked exception.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
