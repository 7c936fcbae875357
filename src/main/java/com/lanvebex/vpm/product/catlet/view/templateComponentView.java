/*
 * Shows a product's template components in a JTree whose DefaultTreeModel is replaced or refreshed
 * as the sub model fires property changes. A new template or component swaps the root, an
 * insertion refreshes around the new node, and a reopen refreshes and expands a path. The sub
 * model also listens to tree selection, so selections flow back to it, while select and the leaf
 * methods let callers drive and read the tree.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.product.catlet.model.TemplateComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of the template components (GCOs) that can be imported on a product: filled from the
 * model's "newTemplate"/"newPC" events and updated on "node Inserted" and "node reopen".
 */
public class templateComponentView extends vpmApplicationSubView
{
	private TemplateComponentSubModel model;
	private JTree tree;
	private DefaultTreeModel treeModel;
	private JScrollPane scroll;
	/**
	 * Leaves collected by the last setLeafNodes; empty until it is called.
	 */
	private Vector leafNodes = new Vector();

	public templateComponentView(TemplateComponentSubModel model)
	{
		super();
		this.model = model;
		setSubModel(model);
		setLayout(new BorderLayout());
		// Starts with an empty placeholder root until the model sends a template.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		tree = new JTree(treeModel);
		tree.setCellRenderer(new PCoRenderer());
		tree.addTreeSelectionListener(model);
		scroll = new JScrollPane(tree);
		add(scroll, BorderLayout.CENTER);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		if ("newTemplate".equals(name) || "newPC".equals(name))
		{
			// The new value is either a Hashtable holding the root under the key
			// "productComponent", the root node itself, or anything else (null included), which
			// resets the tree to an empty root.
			Object v = e.getNewValue();
			if (v instanceof Hashtable)
				treeModel.setRoot((TreeNode) ((Hashtable) v).get("productComponent"));
			else if (v instanceof productComponent)
				treeModel.setRoot((productComponent) v);
			else
				treeModel.setRoot(new DefaultMutableTreeNode(""));
			treeModel.reload();
		}
		else if ("node Inserted".equals(name) && e.getNewValue() instanceof TreeNode)
		{
			// Refreshing the parent redraws the inserted node among its siblings; a node with no
			// parent is the root, so it is refreshed itself.
			TreeNode parent = ((TreeNode) e.getNewValue()).getParent();
			treeModel.nodeStructureChanged(parent == null ? (TreeNode) e.getNewValue() : parent);
		}
		else if ("node reopen".equals(name) && e.getNewValue() instanceof TreePath)
		{
			TreePath path = (TreePath) e.getNewValue();
			treeModel.nodeStructureChanged((TreeNode) path.getLastPathComponent());
			tree.expandPath(path);
		}
	}

	public Component getGUI()
	{
		return this;
	}

	public Component getTopComponent()
	{
		return tree;
	}

	/** Shows the given tree in place of the current one. */
	public void setTopComponent(JTree newTree)
	{
		tree = newTree;
		// The new tree must use a DefaultTreeModel or this cast throws; later events then update
		// that model.
		treeModel = (DefaultTreeModel) newTree.getModel();
		scroll.setViewportView(newTree);
	}

	public void select(productComponent pco)
	{
		if (pco == null)
			return;
		TreePath path = new TreePath(pco.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	/** The components right under the root of the template tree. */
	public Vector getFirstLevelGCo()
	{
		Vector v = new Vector();
		Object root = treeModel.getRoot();
		for (int i = 0; i < treeModel.getChildCount(root); i++)
			v.addElement(treeModel.getChild(root, i));
		return v;
	}

	/** Keeps the leaves under the last node of the path (the node itself when it is a leaf). */
	public void setLeafNodes(TreePath path)
	{
		// A fresh Vector each time, so one returned earlier by getLeafNodes keeps its old
		// contents.
		leafNodes = new Vector();
		addLeaves((TreeNode) path.getLastPathComponent());
	}

	private void addLeaves(TreeNode node)
	{
		// Depth first, so leaves come in tree order: a node with children A (a leaf) and B
		// (holding leaf C) yields A, then C.
		if (node.getChildCount() == 0)
			leafNodes.addElement(node);
		for (int i = 0; i < node.getChildCount(); i++)
			addLeaves(node.getChildAt(i));
	}

	public Vector getLeafNodes()
	{
		return leafNodes;
	}
}
