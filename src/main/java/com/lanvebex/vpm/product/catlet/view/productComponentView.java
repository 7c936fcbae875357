/*
 * Shows the current product's components as a Swing tree and keeps it in step with property-change
 * events from the sub model. A "newPC" event replaces the root, "node Inserted" refreshes around a
 * new node, and "node reopen" re-expands a reloaded branch. Tree selections go straight to the sub
 * model, which listens on the tree. Double clicks are passed on to registered DblClickListeners.
 * Other callers select, locate, reload and filter nodes through the shared tree model and the
 * remembered first-level path.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.event.PCoTreeDragGestureListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of the product components (GCOs) of the current product: the root component given by the
 * model's "newPC" event, its children loaded by the model ("node Inserted", "node reopen").
 * Selections go to the sub model, which forwards them as component events.
 */
public class productComponentView extends vpmApplicationSubView
{
	/** When set, the view is hidden again after a refresh of the tree. */
	public boolean hideGCOView = false;

	private ProductComponentSubModel model;
	private JCATlet catlet;
	private VpmJTree tree;
	private DefaultTreeModel treeModel;
	private JScrollPane scroll;
	/**
	 * Path whose last node's children getFirstLevelPCo returns. It is set to the root by a "newPC"
	 * event, cleared when that event carries no Hashtable, or set directly by setFirstLevelPCo.
	 */
	private TreePath firstLevel = null;
	private Boolean showView = Boolean.TRUE;
	private boolean filterActive = false;
	/**
	 * Holds class/listener pairs, read back as one flat array in fireDoubleClick.
	 */
	private EventListenerList dblClickListeners = new EventListenerList();

	public productComponentView(ProductComponentSubModel model, JCATlet catlet)
	{
		super();
		this.model = model;
		this.catlet = catlet;
		setSubModel(model);
		setLayout(new BorderLayout());
		// An empty-labelled placeholder root is shown until the first "newPC" event.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		tree = new VpmJTree(treeModel);
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new PCoRenderer());
		tree.addTreeSelectionListener(model);
		tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a count of exactly two fires; the third click of a triple click reports 3
				// and is ignored.
				if (e.getClickCount() == 2)
					fireDoubleClick();
			}
		});
		scroll = new JScrollPane(tree);
		add(scroll, BorderLayout.CENTER);
	}

	private void fireDoubleClick()
	{
		TreePath p = tree.getSelectionPath();
		// The event source is the selected node, or this view when nothing is selected.
		ActionEvent e = new ActionEvent(p == null ? (Object) this : p.getLastPathComponent(), ActionEvent.ACTION_PERFORMED, "Double click");
		Object[] l = dblClickListeners.getListenerList();
		// The array alternates class and listener, so index i+1 is the listener; walking down from
		// the end notifies the most recently added listener first.
		for (int i = l.length - 2; i >= 0; i -= 2)
			((DblClickListener) l[i + 1]).doubleClickPerformed(e);
	}

	public void addDblClickListener(DblClickListener l)
	{
		dblClickListeners.add(DblClickListener.class, l);
	}

	public void removeDblClickListener(DblClickListener l)
	{
		dblClickListeners.remove(DblClickListener.class, l);
	}

	/** Model notifications: new root component, inserted node, node to reopen. */
	public void propertyChange(PropertyChangeEvent e)
	{
		String name = e.getPropertyName();
		if ("newPC".equals(name))
		{
			// Any other new value, including null, resets the tree to an empty placeholder root.
			if (e.getNewValue() instanceof Hashtable)
			{
				productComponent root = (productComponent) ((Hashtable) e.getNewValue()).get("productComponent");
				treeModel.setRoot(root);
				firstLevel = new TreePath(root);
			}
			else
			{
				treeModel.setRoot(new DefaultMutableTreeNode(""));
				firstLevel = null;
			}
			// Reloading makes the JTree redraw from the new root, dropping its old expansion
			// state.
			treeModel.reload();
		}
		else if ("node Inserted".equals(name) && e.getNewValue() instanceof TreeNode)
		{
			TreeNode node = (TreeNode) e.getNewValue();
			TreeNode parent = node.getParent();
			// Refreshing the parent shows the new child among its siblings; a node with no parent
			// is refreshed itself.
			treeModel.nodeStructureChanged(parent == null ? node : parent);
			if (node instanceof DefaultMutableTreeNode)
				tree.scrollPathToVisible(new TreePath(((DefaultMutableTreeNode) node).getPath()));
		}
		else if ("node reopen".equals(name) && e.getNewValue() instanceof TreePath)
		{
			TreePath path = (TreePath) e.getNewValue();
			// A structure change collapses the node's subtree, so the path is expanded again right
			// after.
			treeModel.nodeStructureChanged((TreeNode) path.getLastPathComponent());
			tree.expandPath(path);
		}
	}

	public Component getGUI()
	{
		return this;
	}

	public JTree getTree()
	{
		return tree;
	}

	public Component getTopComponent()
	{
		return tree;
	}

	public void setPCoTreeDraggable()
	{
		new PCoTreeDragGestureListener(tree);
	}

	public void select(productComponent pco)
	{
		if (pco == null)
			return;
		// getPath runs from the root down to pco, so the selection only matches if pco hangs in
		// this tree's model.
		TreePath path = new TreePath(pco.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}

	public void unselectPath()
	{
		tree.clearSelection();
	}

	public void setFirstLevelPCo(TreePath path)
	{
		firstLevel = path;
	}

	/** The components right under the first level path. */
	public Vector getFirstLevelPCo()
	{
		Vector v = new Vector();
		if (firstLevel == null)
			return v;
		TreeNode top = (TreeNode) firstLevel.getLastPathComponent();
		// Only direct children are collected, not deeper descendants.
		for (int i = 0; i < top.getChildCount(); i++)
			v.addElement(top.getChildAt(i));
		return v;
	}

	public int getNumFirstLevelChildNodes()
	{
		Object root = treeModel.getRoot();
		// The placeholder root is not a productComponent, so an empty tree gives 0.
		return (root instanceof productComponent) ? treeModel.getChildCount(root) : 0;
	}

	/** Whether a component with the same object as pco is in the tree. */
	public boolean doesGCOExist(productComponent pco)
	{
		Object root = treeModel.getRoot();
		if (!(root instanceof DefaultMutableTreeNode) || pco == null || pco.getNode() == null)
			return false;
		// Matching compares the contents of the nodes' UUID arrays, so a different instance of the
		// same object still counts; the whole tree is searched.
		for (Enumeration e = ((DefaultMutableTreeNode) root).breadthFirstEnumeration(); e.hasMoreElements();)
		{
			Object n = e.nextElement();
			if (n instanceof productComponent && ((productComponent) n).getNode() != null
				&& java.util.Arrays.equals(((productComponent) n).getNode().UUID, pco.getNode().UUID))
				return true;
		}
		return false;
	}

	/** Component under from whose label is name. */
	public productComponent locatePCo(productComponent from, String name)
	{
		// Breadth-first order returns the shallowest match, from itself included, or null when no
		// label equals name.
		for (Enumeration e = from.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			Object n = e.nextElement();
			if (n instanceof productComponent && n.toString().equals(name))
				return (productComponent) n;
		}
		return null;
	}

	public void reloadPCOInCurrentTree(productComponent pco)
	{
		if (pco == null)
			return;
		// nodeChanged redraws the label; nodeStructureChanged then rebuilds its children.
		treeModel.nodeChanged(pco);
		treeModel.nodeStructureChanged(pco);
	}

	/** Redraws the whole tree, keeping the expanded paths. */
	public void reloadPCOTree()
	{
		Object root = treeModel.getRoot();
		// Expanded paths are saved first because reload collapses them; the result may be null,
		// which the loop below allows.
		Enumeration expanded = tree.getExpandedDescendants(new TreePath(root));
		treeModel.reload();
		while (expanded != null && expanded.hasMoreElements())
			tree.expandPath((TreePath) expanded.nextElement());
	}

	public void refreshPCOTree()
	{
		reloadPCOTree();
		repaint();
	}

	/** Redraws the tree after the model's filter was set (true) or removed (false). */
	public void activateFilter(boolean active)
	{
		filterActive = active;
		// Clearing first keeps no selection on paths that the changed filter may no longer show.
		tree.clearSelection();
		treeModel.reload();
	}

	public Boolean getShowView()
	{
		return showView;
	}

	public void setShowView(Boolean value)
	{
		showView = value;
		// A null value counts as visible.
		setVisible(value == null || value.booleanValue());
	}
}
