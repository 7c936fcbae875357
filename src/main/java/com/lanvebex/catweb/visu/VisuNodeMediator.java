package com.lanvebex.catweb.visu;

import com.lanvebex.catweb.visu.nodes.Node;

import java.util.Hashtable;

/**
 * This class is a mediator used to link multiple objects with Node(s)
 * so that any node can get the object linked to it and any object
 * can get the Node linked to it.
 */

public class VisuNodeMediator {

	/**
	 * The two tables must be updated together so each stays the inverse of the other; Hashtable
	 * rejects null, so neither the object nor the node may be null.
	 */
	private static Hashtable nodeToObject = new Hashtable();
	private static Hashtable objectToNode = new Hashtable();

	/**
	 * Returns the object linked to this node (and null if there is not one)
	 * @param n - The node
	 * @return the object linked to this node
	 */
	public static Object getObjectFromNode(Node n) {
		return nodeToObject.get(n);
	}

	/**
	 * Returns the node linked to this object (and null if there is not one)
	 * @param o - The object
	 * @return the node linked to this object
	 */
	public static Node getNodeFromObject(Object o) {
		return (Node)objectToNode.get(o);
	}

	/**
	 * Links this node with this object
	 * @param o - The object
	 * @param n - The node
	 */
	public static void setLinkedObjectAndNode(Object o, Node n) {
		// Linking an object or node that is already linked replaces one entry but leaves the stale
		// reverse entry behind.
		nodeToObject.put(n,o);
		objectToNode.put(o,n);
	}

	/**
	 * Removes the link between this object and its node (if any).
	 * @param o - The object
	 * @return the node that was linked to the object, or null
	 */
	public static Node removeObject(Object o) {
		Node n = (Node)objectToNode.get(o);
		// Removes the forward entry even when no node was linked, which is then a no-op.
		objectToNode.remove(o);
		// Clears the reverse entry so the node no longer maps to the removed object.
		if(n != null) nodeToObject.remove(n);
		return n;
	}

	/**
	 * Removes the link between this node and its object (if any).
	 * @param n - The node
	 * @return the removed object
	 */
	public static Object removeNode(Node n) {
		Object o = nodeToObject.get(n);
		// Removes the forward entry first; the reverse entry goes only when an object was linked.
		nodeToObject.remove(n);
		if(o != null) objectToNode.remove(o);
		return o;
	}

}
