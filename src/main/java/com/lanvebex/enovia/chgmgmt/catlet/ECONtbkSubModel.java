/*
 * Keeps the notebook's display state and passes it on to listeners. Setting a node or graph fires
 * a property change to listeners added with addPropertyChangeListener. The save methods broadcast
 * persistence events to listeners registered for them. The scratch node, the deleted-node mark and
 * the link-type array are shared state. save(String) sends whatever scratch node was last set, so
 * setScratchNode must be called first. The link-type lookups return an empty Vector until
 * setStorageArray has been called.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistenceEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtPersistencePlusEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Model of the ECO properties notebook: holds the node or graph on display, the scratch node being
 * edited and the link types of the current action, and fires the persistence events the catlet
 * saves from.
 */
public class ECONtbkSubModel implements vpmApplicationSubModel {

	/** Property fired when a node is to be displayed. */
	public static final String PROPERTY_DISPLAY_NODE = "1";
	/** Property fired when a graph is to be displayed. */
	public static final String PROPERTY_DISPLAY_GRAPH = "3";

	/**
	 * Delivers the PROPERTY_DISPLAY_NODE and PROPERTY_DISPLAY_GRAPH changes, with this model as
	 * the event source.
	 */
	private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	/**
	 * Holds the listeners for both persistence event kinds as class and listener pairs in one
	 * list.
	 */
	private EventListenerList listenerList = new EventListenerList();
	private ECOTreeNode displayNode = null;
	private ECOTreeNode previousNode = null;
	private ECOTreeNode scratchNode = null;
	private Graph displayGraph = null;
	/**
	 * Stays null until setStorageArray is called, and the getWi lookups check for that.
	 */
	private ActionTypeLinkStorageArray theArr = null;
	private String parType = null;
	private ECOTreeNode[] deletedTreeNode = null;
	/**
	 * When false, the properties view is not shown for the next selection (set by commands that
	 * display their own form).
	 */
	public static boolean showProp = true;
	Trace ECONtbkTrace = Trace.getInstance("ECONtbk");

	public ECONtbkSubModel() {
		ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  Constructor ++++++++++", 5);
	}

	/**
	 * Sets the node to display. A node that was just deleted is kept but not fired.
	 */
	public void setDisplayNode(ECOTreeNode displayNode) {
		ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setDisplayNode() ++++++++++", 5);
		// previousNode and displayNode are updated even when the event is skipped below.
		// getDisplayNode therefore returns a deleted node, and the next fire reports it as the old
		// value.
		previousNode = this.displayNode;
		this.displayNode = displayNode;
		// The match is by identity and checks only the one node last marked. After
		// setDeletedTreeNode(null), setting a null display node fires nothing.
		if (deletedTreeNode != null) {
			for (int i = 0; i < deletedTreeNode.length; i++) {
				if (displayNode == deletedTreeNode[i])
					return;
			}
		}
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
		// so selecting the node already on display sends no event.
		firePropertyChange(PROPERTY_DISPLAY_NODE, previousNode, this.displayNode);
	}

	public ECOTreeNode getDisplayNode() {
		return displayNode;
	}

	/**
	 * Sets the graph to display; the node displayed before goes as the old value.
	 */
	public void setDisplayGraph(Graph displayGraph) {
		ECONtbkTrace.println("++++++++++ ECONtbkSubModel:  setDisplayGraph() ++++++++++", 5);
		this.displayGraph = displayGraph;
		// The old value is the display node, not the previous graph, so listeners must not read it
		// as a Graph.
		firePropertyChange(PROPERTY_DISPLAY_GRAPH, displayNode, this.displayGraph);
	}

	public Graph getDisplayGraph() {
		return displayGraph;
	}

	/**
	 * Marks a node as deleted, so that selecting it does not display it again.
	 */
	public void setDeletedTreeNode(ECOTreeNode node) {
		// Replaces any earlier mark, so only one node is remembered. The field is private and has
		// no other setter, so the mark is never cleared except by marking another node.
		deletedTreeNode = new ECOTreeNode[] { node };
	}

	public void setScratchNode(ECOTreeNode scratchNode) {
		this.scratchNode = scratchNode;
	}

	public ECOTreeNode getScratchNode() {
		return scratchNode;
	}

	/**
	 * Keeps the link types of the action type given.
	 */
	public void setStorageArray(ActionTypeLinkStorageArray theArr, String parType) {
		this.theArr = theArr;
		this.parType = parType;
	}

	public String getParentType() {
		return parType;
	}

	public Vector getWiLinkTypes(String linkto) {
		// Returns a fresh empty Vector when no storage array is set, so callers never receive null
		// from this branch.
		return theArr == null ? new Vector() : theArr.getlinkTypes(linkto);
	}

	public Vector getWiLinkActionTypes(String type, String linkto) {
		return theArr == null ? new Vector() : theArr.getActionTypes(type, linkto);
	}

	/**
	 * Asks for the scratch node to be saved with the given persistence method.
	 */
	public void save(String methodName) {
		// Sends the scratch node as it stands, which is null if setScratchNode was never called.
		fireChangeMgmtPersistenceEvent(new ChangeMgmtPersistenceEvent(this, scratchNode, methodName));
	}

	/**
	 * Asks for the given nodes to be saved with the given persistence method.
	 */
	public void save(ECOTreeNode[] nodes, String methodName) {
		fireChangeMgmtPersistencePlusEvent(new ChangeMgmtPersistencePlusEvent(this, nodes, methodName));
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String propName, Object oldValue, Object newValue) {
		propSupport.firePropertyChange(propName, oldValue, newValue);
	}

	public synchronized void addChangeMgmtPersistenceEventListener(ChangeMgmtPersistenceEventListener l) {
		listenerList.add(ChangeMgmtPersistenceEventListener.class, l);
	}

	public synchronized void removeChangeMgmtPersistenceEventListener(ChangeMgmtPersistenceEventListener l) {
		listenerList.remove(ChangeMgmtPersistenceEventListener.class, l);
	}

	protected void fireChangeMgmtPersistenceEvent(ChangeMgmtPersistenceEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		// getListenerList holds class and listener in alternating slots, so the loop steps by two
		// from the last pair. Listeners are called in reverse order of registration. Adding or
		// removing a listener during the loop leaves the array being walked unchanged.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeMgmtPersistenceEventListener.class)
				((ChangeMgmtPersistenceEventListener) listeners[i + 1]).changeMgmtPersistenceEventPerformed(evt);
	}

	public synchronized void addChangeMgmtPersistencePlusEventListener(ChangeMgmtPersistencePlusEventListener l) {
		listenerList.add(ChangeMgmtPersistencePlusEventListener.class, l);
	}

	public synchronized void removeChangeMgmtPersistencePlusEventListener(ChangeMgmtPersistencePlusEventListener l) {
		listenerList.remove(ChangeMgmtPersistencePlusEventListener.class, l);
	}

	protected void fireChangeMgmtPersistencePlusEvent(ChangeMgmtPersistencePlusEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		// Same pair walk as the single-node event, but it matches only the plus-event listener
		// class.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == ChangeMgmtPersistencePlusEventListener.class)
				((ChangeMgmtPersistencePlusEventListener) listeners[i + 1]).changeMgmtPersistencePlusEventPerformed(evt);
	}
}
