/*
 * Hosts the browser tree in a scroll pane and switches the widget shown between the VpmJTree built
 * in the constructor and a VPMTree made on first use, both over the same sub-model. Every switch
 * goes through showTree. showTree moves the stored contextual-menu listeners to a new mouse
 * adapter for the new widget and reports the change through the sub-model. The selection helpers
 * read and write whichever widget is current, so callers need not know which one is shown.
 * propertyChange turns TreePath values from the sub-model into an expansion or a selection.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Tree panel of the impact browser. It shows the IIRBrowserTreeSubModel either in a plain
 * VpmJTree or in a VPMTree (graph drawing of the same tree); toggleTreeView switches between the
 * two. Selection and expansion of the plain tree are reported to the sub-model, which passes them
 * on to the catlet.
 */
public class IIRBrowserTreeView extends vpmApplicationSubView
{
	protected IIRBrowserTreeSubModel treeSubModel;
	protected IIRBrowserCATlet catlet;
	protected VpmJTree jTree;
	protected VPMTree vpmTree;
	/** The widget shown now: jTree or vpmTree. */
	protected Object currentTree;
	protected JScrollPane scroll;
	protected Trace viewTrace = Trace.getInstance("IIRBrowserCATlet.VIEW_TRACE");

	private EnovigatorMouseAdapter mouseAdapter;
	/**
	 * Listeners are kept here so that each new mouse adapter made by showTree can be given all of
	 * them again.
	 */
	private Vector contextualMenuListeners = new Vector();
	/**
	 * Previous lead selection, passed as the old value to nodeSelected.
	 */
	private EnovigatorNode lastSelected = null;
	private TreeHandler handler = new TreeHandler();

	public IIRBrowserTreeView(IIRBrowserTreeSubModel model, IIRBrowserCATlet catlet)
	{
		super();
		treeSubModel = model;
		this.catlet = catlet;
		setSubModel(model);
		setTitle(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserTreeView_Title"));

		jTree = new VpmJTree(model);
		// The sub-model's root only groups the browsed objects, so it is hidden and handles are
		// shown for its children instead.
		jTree.setRootVisible(false);
		jTree.setShowsRootHandles(true);
		jTree.addTreeSelectionListener(handler);
		jTree.addTreeWillExpandListener(handler);
		jTree.addTreeExpansionListener(handler);

		setLayout(new BorderLayout());
		scroll = new JScrollPane();
		// The scroll pane must exist before showTree, which puts the widget in its viewport.
		add(scroll, BorderLayout.CENTER);
		showTree(jTree);
	}

	private void showTree(JComponent tree)
	{
		Object old = currentTree;
		// The adapter is null only on the first call, from the constructor.
		if (mouseAdapter != null)
		{
			// Listeners are taken off the old adapter, so the old widget's adapter no longer calls
			// them.
			for (int i = 0; i < contextualMenuListeners.size(); i++)
				mouseAdapter.removeContextualMenuListener((ContextualMenuListener)contextualMenuListeners.elementAt(i));
		}
		currentTree = tree;
		// Each widget gets its own adapter, built on that widget.
		mouseAdapter = new EnovigatorMouseAdapter(tree, "IIRBrowserTreePopup");
		for (int i = 0; i < contextualMenuListeners.size(); i++)
			mouseAdapter.addContextualMenuListener((ContextualMenuListener)contextualMenuListeners.elementAt(i));
		scroll.setViewportView(tree);
		// currentTree is set before this call, so listeners of the event already get the new
		// widget from getTree.
		treeSubModel.treeWidgetChanged(old, tree);
		revalidate();
		repaint();
	}

	/** The tree widget shown now: a VpmJTree or a VPMTree. */
	public Object getTree()
	{
		return currentTree;
	}

	public IIRBrowserTreeSubModel getTreeSubModel()
	{
		return treeSubModel;
	}

	/** Switches between the plain tree and the graph tree, keeping the selection. */
	public void toggleTreeView()
	{
		// The selection is read from the widget shown before the switch and applied to the new one
		// afterwards.
		TreePath[] paths = getSelectionPaths();
		if (currentTree == jTree)
		{
			if (vpmTree == null)
				vpmTree = new VPMTree(treeSubModel);
			showTree(vpmTree);
		}
		else
		{
			showTree(jTree);
		}
		setSelectionPaths(paths);
	}

	private TreePath[] getSelectionPaths()
	{
		if (currentTree == jTree)
			return jTree.getSelectionPaths();
		return vpmTree.getSelectionPaths();
	}

	private void setSelectionPaths(TreePath[] paths)
	{
		if (currentTree == jTree)
			jTree.setSelectionPaths(paths);
		else
			vpmTree.setSelectionPaths(paths);
	}

	public EnovigatorNode[] getSelectedNodes()
	{
		TreePath[] paths = getSelectionPaths();
		// No selection gives an empty array, never null.
		if (paths == null)
			return new EnovigatorNode[0];
		EnovigatorNode[] nodes = new EnovigatorNode[paths.length];
		for (int i = 0; i < paths.length; i++)
			nodes[i] = (EnovigatorNode)paths[i].getLastPathComponent();
		return nodes;
	}

	public void setSelectedNodes(EnovigatorNode[] nodes)
	{
		// A null array gives an empty selection.
		TreePath[] paths = new TreePath[nodes == null ? 0 : nodes.length];
		for (int i = 0; i < paths.length; i++)
			paths[i] = new TreePath(treeSubModel.getPathToRoot(nodes[i]));
		setSelectionPaths(paths);
	}

	/**
	 * Collapses the node and forgets the expansion of everything below it, before its children
	 * are replaced.
	 */
	public void cleanPath(EnovigatorNode node)
	{
		TreePath path = new TreePath(treeSubModel.getPathToRoot(node));
		// cleanPath works on jTree, whichever widget is shown.
		java.util.Enumeration expanded = jTree.getExpandedDescendants(path);
		if (expanded != null)
		{
			// The enumeration is copied before any path is collapsed, then the paths are collapsed
			// from the last element to the first.
			Vector paths = new Vector();
			while (expanded.hasMoreElements())
				paths.addElement(expanded.nextElement());
			for (int i = paths.size() - 1; i >= 0; i--)
				jTree.collapsePath((TreePath)paths.elementAt(i));
		}
		// The structure event makes the tree drop what it knew of the node's children.
		treeSubModel.nodeStructureChanged(node);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		String name = evt.getPropertyName();
		// Only events whose new value is a TreePath are handled; all others are ignored.
		if (!(evt.getNewValue() instanceof TreePath))
			return;
		TreePath path = (TreePath)evt.getNewValue();
		if ("nodeExpanded".equals(name))
		{
			viewTrace.println("IIRBrowserTreeView: expand " + path, 3);
			if (currentTree == jTree)
				jTree.expandPath(path);
			else
				vpmTree.expandPath(path);
		}
		else if (IIRBrowserTreeSubModel.PROPERTY_NEW_ROOT.equals(name))
		{
			// A newly added root becomes the only selection; when jTree is shown, TreeHandler
			// passes it on to nodeSelected.
			setSelectionPaths(new TreePath[] {path});
		}
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener l)
	{
		contextualMenuListeners.addElement(l);
		// Added to the current adapter at once, and kept in the list for later widget switches.
		mouseAdapter.addContextualMenuListener(l);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener l)
	{
		contextualMenuListeners.removeElement(l);
		mouseAdapter.removeContextualMenuListener(l);
	}

	public void cleanup()
	{
		jTree.removeTreeSelectionListener(handler);
		jTree.removeTreeWillExpandListener(handler);
		jTree.removeTreeExpansionListener(handler);
		// Removes the scroll pane, and with it the widget shown.
		removeAll();
		setSubModel(null);
	}

	/** Reports the plain tree's selection and expansion to the sub-model. */
	class TreeHandler implements TreeSelectionListener, TreeWillExpandListener, TreeExpansionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			// The lead path is null when the selection is cleared, which gives a null node.
			TreePath path = e.getNewLeadSelectionPath();
			EnovigatorNode node = path == null ? null : (EnovigatorNode)path.getLastPathComponent();
			treeSubModel.nodeSelected(lastSelected, node);
			// Stored after the call, so the next change reports this node as the old one.
			lastSelected = node;
		}

		public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
		{
			// Called before the tree expands, so the sub-model's listeners can load the children
			// first.
			treeSubModel.nodeWillExpand((EnovigatorNode)e.getPath().getLastPathComponent());
		}

		public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException
		{
			treeSubModel.nodeWillCollapse((EnovigatorNode)e.getPath().getLastPathComponent());
		}

		public void treeExpanded(TreeExpansionEvent e)
		{
			treeSubModel.nodeExpanded((EnovigatorNode)e.getPath().getLastPathComponent());
		}

		public void treeCollapsed(TreeExpansionEvent e)
		{
			treeSubModel.nodeCollapsed((EnovigatorNode)e.getPath().getLastPathComponent());
		}
	}
}
