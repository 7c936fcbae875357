package com.lanvebex.enovia.widgets.tree;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree drawn as a graph growing to the right: the root on the left, the children of an expanded
 * node in the next column. Used like a JTree (model, selection paths, expansion listeners), with
 * a zoom scale: a drag with the middle mouse button zooms in (up) or out (down). A click selects
 * a node (control-click adds it to the selection), a double click expands or collapses it.
 */
public class VPMTree extends JComponent {
	protected TreeModel treeModel;
	protected Object catlet;
	protected TreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
	protected VPMTreeCellRenderer cellRenderer = new DefaultVPMTreeCellRenderer();
	protected HashSet expandedPaths = new HashSet();
	protected EventListenerList expansionListeners = new EventListenerList();
	protected double scale = 1.0;
	protected boolean fullExpand = false;
	protected VPMTreeUI vpmTreeUI;

	private TreeModelListener modelHandler = new TreeModelListener() {
		public void treeNodesChanged(TreeModelEvent e) { modelChanged(); }
		public void treeNodesInserted(TreeModelEvent e) { modelChanged(); }
		public void treeNodesRemoved(TreeModelEvent e) { modelChanged(); }
		public void treeStructureChanged(TreeModelEvent e) { modelChanged(); }
	};

	public VPMTree(TreeModel model) {
		this(model, null);
	}

	/**
	 * @param catlet the CATlet (sub panel) showing the tree
	 */
	public VPMTree(TreeModel model, Object catlet) {
		this.catlet = catlet;
		vpmTreeUI = new VPMTreeUI(this);
		setUI(vpmTreeUI);
		setOpaque(true);
		selectionModel.addTreeSelectionListener(e -> repaint());
		MouseHandler mh = new MouseHandler();
		addMouseListener(mh);
		addMouseMotionListener(mh);
		setModel(model);
	}

	public VPMTreeUI getUI() {
		return vpmTreeUI;
	}

	public void setModel(TreeModel model) {
		if (treeModel != null) treeModel.removeTreeModelListener(modelHandler);
		treeModel = model;
		expandedPaths.clear();
		selectionModel.clearSelection();
		if (treeModel != null) treeModel.addTreeModelListener(modelHandler);
		vpmTreeUI.updateSize();
	}

	public TreeModel getModel() {
		return treeModel;
	}

	public Object getCatlet() {
		return catlet;
	}

	private void modelChanged() {
		if (!fullExpand) vpmTreeUI.updateSize();
	}

	// ---- rendering

	public void setTreeCellRenderer(VPMTreeCellRenderer renderer) {
		cellRenderer = (renderer != null) ? renderer : new DefaultVPMTreeCellRenderer();
		vpmTreeUI.updateSize();
	}

	public VPMTreeCellRenderer getTreeCellRenderer() {
		return cellRenderer;
	}

	/** The text shown for a node. */
	public String convertValueToText(Object value) {
		if (value == null) return "";
		String text = value.toString();
		return (text == null) ? "" : text;
	}

	public double getScale() {
		return scale;
	}

	/** Sets the zoom factor (1.0: real size). */
	public void setScale(double scale) {
		if (scale <= 0) return;
		this.scale = scale;
		revalidate();
		repaint();
	}

	/** Brings the graph back to its root alone, at real size, scrolled to its origin. */
	public void zeroGraph() {
		expandedPaths.clear();
		scale = 1.0;
		vpmTreeUI.updateSize();
		scrollRectToVisible(new Rectangle(0, 0, 1, 1));
	}

	// ---- expansion

	/** While true, expansions are recorded without laying the tree out; updateSize ends it. */
	public void setFullExpand(boolean fullExpand) {
		this.fullExpand = fullExpand;
	}

	public boolean isFullExpand() {
		return fullExpand;
	}

	/** True when the path and all its ancestors are expanded. */
	public boolean isExpanded(TreePath path) {
		for (TreePath p = path; p != null; p = p.getParentPath())
			if (!expandedPaths.contains(p)) return false;
		return true;
	}

	/** Records path and its ancestors as expanded, without event nor layout. */
	public void updateExpTree(TreePath path) {
		for (TreePath p = path; p != null; p = p.getParentPath())
			expandedPaths.add(p);
	}

	public void expandPath(TreePath path) {
		if (path == null || treeModel == null || treeModel.isLeaf(path.getLastPathComponent())) return;
		boolean was = isExpanded(path);
		updateExpTree(path);
		if (!was) fireTreeExpansion(path, true);
		vpmTreeUI.updateExpandedDescendants(path);
	}

	public void collapsePath(TreePath path) {
		if (path == null || !expandedPaths.remove(path)) return;
		fireTreeExpansion(path, false);
		if (!fullExpand) vpmTreeUI.updateSize();
	}

	public void addTreeExpansionListener(TreeExpansionListener l) {
		expansionListeners.add(TreeExpansionListener.class, l);
	}

	public void removeTreeExpansionListener(TreeExpansionListener l) {
		expansionListeners.remove(TreeExpansionListener.class, l);
	}

	protected void fireTreeExpansion(TreePath path, boolean expanded) {
		TreeExpansionEvent e = new TreeExpansionEvent(this, path);
		TreeExpansionListener[] ls = expansionListeners.getListeners(TreeExpansionListener.class);
		for (int i = 0; i < ls.length; i++) {
			if (expanded) ls[i].treeExpanded(e);
			else ls[i].treeCollapsed(e);
		}
	}

	/** The path from the model root to the node, or null when the node is not under the root. */
	public TreePath getPathForNode(TreeNode node) {
		if (node == null || treeModel == null) return null;
		Vector nodes = new Vector();
		for (TreeNode n = node; n != null; n = n.getParent()) nodes.insertElementAt(n, 0);
		if (nodes.firstElement() != treeModel.getRoot()) return null;
		return new TreePath(nodes.toArray());
	}

	// ---- selection

	public TreeSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void addTreeSelectionListener(TreeSelectionListener l) {
		selectionModel.addTreeSelectionListener(l);
	}

	public void removeTreeSelectionListener(TreeSelectionListener l) {
		selectionModel.removeTreeSelectionListener(l);
	}

	public TreePath[] getSelectionPaths() {
		return selectionModel.getSelectionPaths();
	}

	public TreePath getSelectionPath() {
		return selectionModel.getSelectionPath();
	}

	public void setSelectionPaths(TreePath[] paths) {
		selectionModel.setSelectionPaths(paths);
	}

	public void setSelectionPath(TreePath path) {
		selectionModel.setSelectionPath(path);
	}

	public boolean isPathSelected(TreePath path) {
		return selectionModel.isPathSelected(path);
	}

	/** The path of the node at the point, or null. */
	public TreePath getPathForLocation(int x, int y) {
		return vpmTreeUI.getPathForLocation(x, y);
	}

	/** Selection and expansion with the mouse; zoom with a middle button drag. */
	private class MouseHandler extends MouseAdapter {
		private int zoomY = -1;

		public void mousePressed(MouseEvent e) {
			if (!isEnabled()) return;
			requestFocusInWindow();
			if (SwingUtilities.isMiddleMouseButton(e)) {
				zoomY = e.getY();
				return;
			}
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path == null) return;
			if (e.isControlDown()) {
				if (isPathSelected(path)) selectionModel.removeSelectionPath(path);
				else selectionModel.addSelectionPath(path);
			} else if (!isPathSelected(path) || !SwingUtilities.isRightMouseButton(e)) {
				setSelectionPath(path);
			}
			if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
				if (isExpanded(path)) collapsePath(path);
				else expandPath(path);
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (zoomY < 0) return;
			int dy = zoomY - e.getY();
			zoomY = e.getY();
			setScale(Math.max(0.1, Math.min(5.0, scale * Math.pow(1.01, dy))));
		}

		public void mouseReleased(MouseEvent e) {
			if (SwingUtilities.isMiddleMouseButton(e)) zoomY = -1;
		}
	}
}
