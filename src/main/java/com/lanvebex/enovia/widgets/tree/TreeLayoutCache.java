/*
 * Places the shown nodes of a VPMTree: rebuild walks the model depth-first from the root, goes
 * into expanded nodes only, stacks childless nodes in rows, centres each parent on its children,
 * then gives each column its x. The walk fills the state list, one TreeLevel per depth, and the
 * row counter nextY. So rebuild must run after any change to the model, the expansion or the
 * renderer before positions, size or hit tests are read.
 */
package com.lanvebex.enovia.widgets.tree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Layout of a VPMTree: the root in the leftmost column, the children of an expanded node in the
 * next column (a TreeLevel per depth), each parent vertically centred on its children.
 * Positions are in unscaled tree coordinates.
 */
class TreeLayoutCache {
	/** Vertical space between two nodes of a column. */
	protected static final int VGAP = 6;
	/** Margin around the whole graph. */
	protected static final int MARGIN = 10;

	protected VPMTree tree;
	/**
	 * One TreeLevel per depth, with index 0 holding the root; build adds levels as deeper nodes
	 * appear.
	 */
	protected Vector levels = new Vector();
	protected Vector states = new Vector();
	protected Dimension size = new Dimension(0, 0);
	/**
	 * Top of the next free row, moved down only by childless nodes while build runs.
	 */
	private int nextY;

	/**
	 * Layout state of one shown node: its path, its preferred size and its position.
	 */
	class TreeNodeState {
		protected TreePath path;
		protected TreeNodeState parent;
		protected Vector children = new Vector();
		protected int depth;
		protected Dimension preferredSize;
		protected Point absPos = new Point(0, 0);
		protected boolean expanded;
		protected boolean leaf;

		TreeNodeState(TreePath path, TreeNodeState parent, int depth) {
			this.path = path;
			this.parent = parent;
			this.depth = depth;
		}

		public TreePath getTreePath() {
			return path;
		}

		public Object getNode() {
			return path.getLastPathComponent();
		}

		public TreeNodeState getParent() {
			return parent;
		}

		public Enumeration getChildren() {
			return children.elements();
		}

		public boolean isExpanded() {
			return expanded;
		}

		public boolean isLeaf() {
			return leaf;
		}

		public int getPreferredWidth() {
			return preferredSize.width;
		}

		public int getPreferredHeight() {
			return preferredSize.height;
		}

		public Point getAbsolutePosition() {
			return absPos;
		}
	}

	TreeLayoutCache(VPMTree tree) {
		this.tree = tree;
	}

	/**
	 * Lays the shown nodes out again from the model and the expanded paths of the tree.
	 */
	public void rebuild() {
		levels.removeAllElements();
		states.removeAllElements();
		size = new Dimension(0, 0);
		TreeModel model = tree.getModel();
		if (model == null || model.getRoot() == null) return;
		nextY = MARGIN;
		TreeNodeState root = build(new TreePath(model.getRoot()), null, 0);
		// columns: each level starts after the widest node of the previous one
		int x = MARGIN;
		for (int i = 0; i < levels.size(); i++) {
			TreeLevel level = (TreeLevel) levels.elementAt(i);
			level.setAbsolutePosition(new Point(x, MARGIN));
			Enumeration e = level.getNodes();
			while (e.hasMoreElements()) ((TreeNodeState) e.nextElement()).absPos.x = x;
			// Each column's width comes from its TreeLevel, so the x left after the loop is the
			// right edge used as the graph width.
			x += level.getPreferredWidth() + level.getRightXWidth();
		}
		// nextY already includes the VGAP after the last row, and the bottom margin is added to
		// it.
		size = new Dimension(x, nextY + MARGIN);
	}

	private TreeNodeState build(TreePath path, TreeNodeState parent, int depth) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		TreeNodeState state = new TreeNodeState(path, parent, depth);
		state.leaf = model.isLeaf(node);
		// A leaf is never treated as expanded, whatever the tree reports for its path.
		state.expanded = !state.leaf && tree.isExpanded(path);
		Component c = tree.getTreeCellRenderer().getVPMTreeCellRendererComponent(tree, node,
				tree.isPathSelected(path), state.expanded, state.leaf, false);
		Dimension d = tree.getTreeCellRenderer().getCellDimension();
		// A fixed cell dimension from the renderer takes precedence over the component's own
		// preferred size, and it is copied before it is stored.
		state.preferredSize = new Dimension(d != null ? d : c.getPreferredSize());
		while (levels.size() <= depth) levels.addElement(new TreeLevel());
		((TreeLevel) levels.elementAt(depth)).addNode(state);
		states.addElement(state);

		int count = state.expanded ? model.getChildCount(node) : 0;
		for (int i = 0; i < count; i++)
			state.children.addElement(build(path.pathByAddingChild(model.getChild(node, i)), state, depth + 1));
		if (state.children.isEmpty()) {
			state.absPos.y = nextY;
			nextY += state.preferredSize.height + VGAP;
		} else {
			TreeNodeState first = (TreeNodeState) state.children.firstElement();
			TreeNodeState last = (TreeNodeState) state.children.lastElement();
			// Children are built first, so their rows are known before the parent is placed:
			// children at y 10 and 36, each 20 high, give mid (10 + 36 + 20) / 2 = 33, and a
			// 20-high parent goes to 33 - 10 = 23.
			int mid = (first.absPos.y + last.absPos.y + last.preferredSize.height) / 2;
			// The max keeps a parent that is taller than its children's span from rising above the
			// first child.
			state.absPos.y = Math.max(mid - state.preferredSize.height / 2, first.absPos.y);
		}
		return state;
	}

	/** The shown nodes, parents before their children. */
	public Enumeration getStates() {
		return states.elements();
	}

	/** Size of the whole graph. */
	public Dimension getSize() {
		return size;
	}

	/** The path of the node at the point, or null. */
	public TreePath getPathForLocation(int x, int y) {
		for (int i = 0; i < levels.size(); i++) {
			TreeLevel level = (TreeLevel) levels.elementAt(i);
			// The first column whose span holds x decides: a miss inside it returns null without
			// trying the other columns.
			if (level.contains(x)) {
				TreePath path = level.getNodeAtLocation(y);
				if (path != null) {
					TreeNodeState state = getState(path);
					// A point to the right of the node's own width, though still inside the
					// column, is not a hit.
					if (state != null && x <= state.absPos.x + state.getPreferredWidth()) return path;
				}
				return null;
			}
		}
		return null;
	}

	/** The layout state of the shown node at path, or null. */
	public TreeNodeState getState(TreePath path) {
		for (int i = 0; i < states.size(); i++) {
			TreeNodeState s = (TreeNodeState) states.elementAt(i);
			if (s.path.equals(path)) return s;
		}
		return null;
	}
}
