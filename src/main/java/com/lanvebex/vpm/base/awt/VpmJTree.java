/*
 * Adds to JTree child access through the model and a sub-tree selection. selectDescendantsOf finds
 * each requested node by a depth-first search from the root (findPath), collects that node's whole
 * sub-tree as paths (addDescendants), expands the inner nodes and adds all of them to the current
 * selection.
 */
package com.lanvebex.vpm.base.awt;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The JTree of the VPM applications. Besides the JTree behaviour it gives the children
 * of a node through its model and selects whole sub-trees.
 */
public class VpmJTree extends JTree {

	public VpmJTree() {
		super();
	}

	public VpmJTree(TreeModel model) {
		super(model);
	}

	public VpmJTree(TreeNode root) {
		super(root);
	}

	public VpmJTree(Object[] values) {
		super(values);
	}

	public VpmJTree(Vector values) {
		super(values);
	}

	public VpmJTree(Hashtable values) {
		super(values);
	}

	/**
	 * @return the number of children of the node in the tree model (0 without model)
	 */
	public int getObjectSize(Object node) {
		TreeModel model = getModel();
		if (model == null || node == null)
			return 0;
		return model.getChildCount(node);
	}

	/**
	 * @return the child of the node at the given index in the tree model
	 */
	public Object getObjectChildAt(Object node, int index) {
		// Unlike getObjectSize this has no guard for a null model or node, and the index must be
		// below getObjectSize for the same node.
		return getModel().getChild(node, index);
	}

	/**
	 * Adds to the selection the given nodes and all the nodes below them; the sub-trees
	 * are expanded. Nodes that are not in the tree are skipped.
	 */
	public void selectDescendantsOf(Object[] nodes) {
		TreeModel model = getModel();
		// Returns without touching the selection when there is nothing to search.
		if (nodes == null || model == null || model.getRoot() == null)
			return;
		Vector paths = new Vector();
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null)
				continue;
			// Each node is searched from the root again. When the same object sits twice in the
			// tree, only the first one found depth-first is selected.
			TreePath path = findPath(new TreePath(model.getRoot()), nodes[i]);
			if (path != null)
				addDescendants(path, paths);
		}
		TreePath[] selection = new TreePath[paths.size()];
		paths.copyInto(selection);
		// Leaves are not expanded since they have no children; JTree also expands the ancestors of
		// each expanded path.
		for (int i = 0; i < selection.length; i++)
			if (!model.isLeaf(selection[i].getLastPathComponent()))
				expandPath(selection[i]);
		// Adds to, rather than replaces, the existing selection. A requested node lying inside
		// another requested node's sub-tree gets its paths twice in the array.
		addSelectionPaths(selection);
	}

	/**
	 * Finds, below the given path, the path ending with the node.
	 */
	private TreePath findPath(TreePath path, Object node) {
		Object last = path.getLastPathComponent();
		// Identity is tested first, then equals, so a model node that is equal but not the same
		// object still matches.
		if (last == node || last.equals(node))
			return path;
		TreeModel model = getModel();
		int count = model.getChildCount(last);
		for (int i = 0; i < count; i++) {
			// Preorder search: the first match found in child order is returned, and deeper
			// siblings are not visited after it.
			TreePath found = findPath(path.pathByAddingChild(model.getChild(last, i)), node);
			if (found != null)
				return found;
		}
		return null;
	}

	private void addDescendants(TreePath path, Vector paths) {
		// Preorder: for a node A with children B and C the order is A, A/B, then B's descendants,
		// then A/C and its descendants.
		paths.addElement(path);
		TreeModel model = getModel();
		Object last = path.getLastPathComponent();
		int count = model.getChildCount(last);
		for (int i = 0; i < count; i++)
			addDescendants(path.pathByAddingChild(model.getChild(last, i)), paths);
	}
}
