/*
 * Draws the layout held by a TreeLayoutCache and converts between scaled component coordinates and
 * unscaled layout coordinates. Painting, preferred size and hit tests all read the last rebuild,
 * so updateSize must run after model or expansion changes, and its revalidate then picks up the
 * new preferred size.
 */
package com.lanvebex.enovia.widgets.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Enumeration;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreePath;

import com.lanvebex.enovia.widgets.tree.TreeLayoutCache.TreeNodeState;

/**
 * Look of a VPMTree: draws the nodes with the tree's cell renderer at their place in the layout,
 * joined to their parent by a line, at the tree's scale.
 */
public class VPMTreeUI extends ComponentUI {
	protected VPMTree tree;
	protected TreeLayoutCache layoutCache;
	protected CellRendererPane rendererPane = new CellRendererPane();
	protected Color lineColor = Color.gray;

	public VPMTreeUI(VPMTree tree) {
		this.tree = tree;
		layoutCache = new TreeLayoutCache(tree);
	}

	public void installUI(JComponent c) {
		// The renderer pane has to be a child of the tree for paintComponent to draw renderer
		// components through it.
		c.add(rendererPane);
	}

	public void uninstallUI(JComponent c) {
		c.remove(rendererPane);
	}

	/**
	 * Lays the tree out again and resizes it.
	 */
	public void updateSize() {
		layoutCache.rebuild();
		tree.revalidate();
		tree.repaint();
	}

	/**
	 * Takes into account the expansion of the descendants of path; while the tree is fully
	 * expanding, the layout waits for the closing updateSize.
	 */
	public void updateExpandedDescendants(TreePath path) {
		if (!tree.isFullExpand()) updateSize();
	}

	/** The path of the node at the point of the tree (scaled coordinates), or null. */
	public TreePath getPathForLocation(int x, int y) {
		double scale = tree.getScale();
		// Dividing by the scale maps a click back to layout units: at scale 2 the point (200, 100)
		// is tested as (100, 50).
		return layoutCache.getPathForLocation((int) (x / scale), (int) (y / scale));
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension d = layoutCache.getSize();
		double scale = tree.getScale();
		// Rounding up keeps the whole graph visible: a width of 101 at scale 1.5 gives 152.
		return new Dimension((int) Math.ceil(d.width * scale), (int) Math.ceil(d.height * scale));
	}

	public void paint(Graphics g, JComponent c) {
		// Scaling a copy leaves the caller's Graphics untouched, and the copy is disposed at the
		// end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.scale(tree.getScale(), tree.getScale());
		VPMTreeCellRenderer renderer = tree.getTreeCellRenderer();
		Enumeration e = layoutCache.getStates();
		while (e.hasMoreElements()) {
			TreeNodeState s = (TreeNodeState) e.nextElement();
			Point p = s.getAbsolutePosition();
			TreeNodeState parent = s.getParent();
			if (parent != null) {
				// elbow line from the right of the parent to the left of the child
				Point pp = parent.getAbsolutePosition();
				int x1 = pp.x + parent.getPreferredWidth();
				int y1 = pp.y + parent.getPreferredHeight() / 2;
				int y2 = p.y + s.getPreferredHeight() / 2;
				// The vertical segment runs halfway between the columns: a parent ending at x 90
				// and a child at x 130 give an xm of 110.
				int xm = (x1 + p.x) / 2;
				g2.setColor(lineColor);
				g2.drawLine(x1, y1, xm, y1);
				g2.drawLine(xm, y1, xm, y2);
				g2.drawLine(xm, y2, p.x, y2);
			}
			TreePath path = s.getTreePath();
			// The component is fetched again for each node with the current selection, and focus
			// is drawn only on a selected node while the tree has focus.
			Component comp = renderer.getVPMTreeCellRendererComponent(tree, s.getNode(),
					tree.isPathSelected(path), s.isExpanded(), s.isLeaf(), tree.hasFocus() && tree.isPathSelected(path));
			rendererPane.paintComponent(g2, comp, tree, p.x, p.y, s.getPreferredWidth(), s.getPreferredHeight(), true);
		}
		g2.dispose();
	}
}
