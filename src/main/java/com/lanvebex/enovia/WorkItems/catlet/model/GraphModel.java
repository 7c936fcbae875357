package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.enovia.WorkItems.catlet.GraphNode;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphModelListener;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.GraphNodeSelectedEventListener;

/**
 * Model behind the work item graph: its nodes, their connections, the current selected node and
 * listeners.
 */
public interface GraphModel
{

    /** Adds a GraphModelListener to this Graph
     */
	public void addGraphModelListener(GraphModelListener l);

	/** Removes a GraphModelListener from this Graph
     */
    public void removeGraphModelListener(GraphModelListener l);

	/** Get total nodes count in this Graph
	 */
	public int getNodeCount();

	/** Get node at index in this Graph
	 */
	public GraphNode getNode(int index);

	/** Get edges/arcs count on a node in this Graph
     */
	public int getConnectionCount(GraphNode node);

	/** Get node at specified index which is connectable to a node in this Graph
	 */
     public GraphNode getConnection(GraphNode node, int index);

	/**
	 * Implementations notify graph model listeners when nodes are added, changed or removed.
	 */
	public void addNode(GraphNode node);

    public void nodeChanged(GraphNode node);
	public boolean removeNode(GraphNode node);


    public void addGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l);
    public void removeGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l);
	/**
	 * Sends a selection event to the selection listeners; setCurrentNode does not call this.
	 */
	public void fireGraphNodeSelected(GraphNodeSelectedEvent e);

	public void removeAllElements();

    /* get current selected node */
    public GraphNode getCurrentNode();
	/* set current selected node */
	public void setCurrentNode(GraphNode node);
}
