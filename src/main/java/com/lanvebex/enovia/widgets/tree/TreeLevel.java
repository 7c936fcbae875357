/*
 * Holds the ordered node states of one tree level and the level's absolute position, and answers
 * hit-tests against them. The preferred width is the widest node's preferred width, computed
 * lazily and cached until a node is added, inserted or removed, or invalidatePreferredWidth is
 * called. contains and getNodeAtLocation read absolute positions, so those must be set beforehand.
 */
package com.lanvebex.enovia.widgets.tree;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreePath;

import com.lanvebex.enovia.widgets.tree.TreeLayoutCache.TreeNodeState;

class TreeLevel {
	protected Vector nodes;
	protected Vector rendererComps;
	protected Point absPos;
	protected boolean preferredWidthIsValid = false;
	protected int preferredWidth;

	public TreeLevel() {
		nodes = new Vector();
	}

	public Point getAbsolutePosition() {
		return absPos;
	}

	public void setAbsolutePosition(Point absPos) {
		this.absPos = absPos;
	}

	public Enumeration getNodes() {
		return nodes.elements();
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public TreeNodeState getNodeAt(int idx) {
		return (TreeNodeState) nodes.elementAt(idx);
	}

	public int getIndexOf(TreeNodeState child) {
		return nodes.indexOf(child);
	}

	public TreeNodeState getPrevNode(TreeNodeState node) {
		int index = nodes.indexOf(node);
		// Covers both a missing node (-1) and the first node (0).
		if (index <= 0) return null;
		return getNodeAt(index - 1);
	}

	public TreeNodeState getNextNode(TreeNodeState node) {
		int index = nodes.indexOf(node);
		if (index ==- 1) return null;
		if (index+1 >= getNodeCount()) return null;
		return getNodeAt(index + 1);
	}

	public void addNode(TreeNodeState node) {
		nodes.addElement(node);
		preferredWidthIsValid = false;
	}

	public void insertNodeAt(TreeNodeState node, int index) {
		nodes.insertElementAt(node, index);
		preferredWidthIsValid = false;
	}

	public void removeNode(TreeNodeState node) {
		nodes.removeElement(node);
		preferredWidthIsValid = false;
	}

	public void invalidatePreferredWidth() {
		preferredWidthIsValid = false;
	}

	public int getPreferredWidth() {
		if (!preferredWidthIsValid) updatePreferredWidth();
		return preferredWidth;
	}

	/**
	 * An empty level yields 0.
	 */
	private void updatePreferredWidth() {
		int maxWidth = 0;
		Enumeration e = nodes.elements();
		while (e.hasMoreElements()) {
			TreeNodeState node = (TreeNodeState)e.nextElement();
			maxWidth = Math.max(maxWidth, node.getPreferredWidth());
		}
		preferredWidth = maxWidth;
	}

	public boolean contains(int xPos) {
		if (xPos < absPos.x) return false;

		// The right edge is inclusive: with x 10 and width 40, x 50 is inside and 51 is not.
		if (xPos > absPos.x + getPreferredWidth()) return false;

		return true;
	}

	public TreePath getNodeAtLocation(int yPos) {
		int size = getNodeCount();
		for (int i = 0; i < size; i++) {
			TreeNodeState node = getNodeAt(i);
			// Nodes are assumed ordered by y, so a point above the current node ends the search;
			// with nodes at y 0 and y 25, each 20 high, y 22 returns null.
			if (yPos < node.getAbsolutePosition().y) return null;
			if (yPos < node.getAbsolutePosition().y + node.getPreferredHeight()) {
				return node.getTreePath();
			}
		}
		return null;
	}

	public int getRightXWidth() {
		return 50;
	}
}
