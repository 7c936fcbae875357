/*
 * Declares what a graph's node store must provide: indexed access to nodes and their connections,
 * adding and removing nodes, listeners for model changes and node selection, and a current-node
 * slot.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.chgmgmt.catlet.event.GraphModelListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEventListener;

/***************************************************************************/
/* GraphModel.java                                                         */
/* This is an interface for Graph Model                                    */
/***************************************************************************/

public interface GraphModel {

	public void addGraphModelListener(GraphModelListener l);
	public void removeGraphModelListener(GraphModelListener l);

	public int getNodeCount();

	/**
	 * GraphCATlet walks nodes by index from 0 up to getNodeCount() and shifts each one's x without
	 * a null check, so every index in that range should yield a node.
	 */
	public GraphNode getNode(int i);
	public int getConnectionCount(GraphNode n);
	public GraphNode getConnection(GraphNode n, int index);

	public void addNode(GraphNode n);
	public void nodeChanged(GraphNode n);
	/**
	 * GraphCATlet's collapse removes each descendant here and from GraphInputData in the same
	 * step, keeping the two node lists matched.
	 */
	public boolean removeNode(GraphNode n);

	public void addGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l);
	public void removeGraphNodeSelectedEventListener(GraphNodeSelectedEventListener l);
	public void fireGraphNodeSelected(GraphNodeSelectedEvent e);

	public void removeAllElements();
	public GraphNode getCurrentNode();
	public void setCurrentNode(GraphNode n);

}
