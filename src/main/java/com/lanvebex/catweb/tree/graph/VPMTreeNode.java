/*
 * Holds one node of a graph-drawn tree and does the recursive work on its subtree. layout puts the
 * children in a column to the right and centres the parent on them, draw paints the links and then
 * the boxes, findNode hit-tests and collectSelected gathers the selected nodes. Every structural
 * or label change goes through reinitSize, which asks the attached graph to lay out again.
 * setGraph gives that graph to the whole subtree.
 */
package com.lanvebex.catweb.tree.graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Node of a {@link VPMTreeGraph}: a labelled, coloured box with children.
 * Changes to the children, label or colour are shown by the graph holding
 * the tree.
 */
public class VPMTreeNode
{
	/** Horizontal distance between a node and its children */
	public static int interNodeX = 30;
	/** Vertical distance between two brothers */
	public static int interNodeY = 10;
	/** Distance between the border and the label */
	public static int offsetLabel = 8;

	protected ArrayList childrenList = new ArrayList();
	protected VPMTreeNode father = null;
	protected String label = "";
	protected Color color = Color.lightGray;
	/** Tooltip text, filled by computeTooltipContent */
	protected String strTooltipContent = null;

	/** Box of the node in graph coordinates, set by the layout */
	protected Rectangle box = new Rectangle();
	/**
	 * selected and focus only change how the node is drawn, and setting them asks for no repaint,
	 * unlike setColor.
	 */
	private boolean selected = false;
	private boolean focus = false;
	VPMTreeGraph graph = null;

	public VPMTreeNode()
	{
	}

	public VPMTreeNode(String l)
	{
		setLabel(l);
	}

	public void setLabel(String l)
	{
		label = (l == null) ? "" : l;
		reinitSize();
	}

	public String getLabel()
	{
		return label;
	}

	public void setColor(Color c)
	{
		color = c;
		if (graph != null)
			graph.repaint();
	}

	public Color getColor()
	{
		return color;
	}

	public VPMTreeNode getFather()
	{
		return father;
	}

	/**
	 * @return the children, or null when the node has none
	 */
	public VPMTreeNode[] getChildren()
	{
		if (childrenList.isEmpty())
			return null;
		// A new array is built on each call, so callers cannot change the children through it.
		return (VPMTreeNode[]) childrenList.toArray(new VPMTreeNode[childrenList.size()]);
	}

	public void addChild(VPMTreeNode child)
	{
		child.father = this;
		// The child and its whole subtree take this node's graph, so a subtree built while
		// detached shows up in one step.
		child.setGraph(graph);
		childrenList.add(child);
		reinitSize();
	}

	public void cutChild(VPMTreeNode child)
	{
		// Only a child that is really in the list gets detached; an unknown node leaves everything
		// as it was.
		if (childrenList.remove(child)) {
			child.father = null;
			// The cut subtree loses its graph, so later changes inside it no longer start a
			// relayout.
			child.setGraph(null);
			reinitSize();
		}
	}

	/**
	 * Sizes of this node and its subtree are computed again and the graph
	 * laid out again.
	 */
	public void reinitSize()
	{
		if (graph != null)
			graph.treeChanged();
	}

	void setGraph(VPMTreeGraph g)
	{
		graph = g;
		for (int i = 0; i < childrenList.size(); i++)
			((VPMTreeNode) childrenList.get(i)).setGraph(g);
	}

	public void setSelected(boolean b)
	{
		selected = b;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setFocus(boolean b)
	{
		focus = b;
	}

	public Rectangle getBox()
	{
		return box;
	}

	/**
	 * Fills strTooltipContent; the default tooltip is the label.
	 */
	protected void computeTooltipContent()
	{
		strTooltipContent = label;
	}

	public String getTooltip()
	{
		computeTooltipContent();
		return strTooltipContent;
	}

	/**
	 * Lays out the subtree with its top left corner at (x, y)
	 * @return the height of the subtree
	 */
	int layout(FontMetrics fm, int x, int y)
	{
		// Example: with offsetLabel 8, a label 40 px wide in a font 15 px high gives a box 56 wide
		// and 23 high.
		box.width = fm.stringWidth(label) + 2 * offsetLabel;
		box.height = fm.getHeight() + offsetLabel;
		box.x = x;
		int childX = x + box.width + interNodeX;
		int childY = y;
		// Each child starts where the previous subtree ended, plus interNodeY, so sibling subtrees
		// never overlap. Child heights 23 and 40 give childY - y = 23 + 10 + 40 = 73.
		for (int i = 0; i < childrenList.size(); i++) {
			if (i > 0)
				childY += interNodeY;
			childY += ((VPMTreeNode) childrenList.get(i)).layout(fm, childX, childY);
		}
		// A leaf returns its own box height. In the example the height is 73 and the box sits at y
		// + (73 - 23) / 2 = y + 25, centred on its children.
		int height = Math.max(box.height, childY - y);
		box.y = y + (height - box.height) / 2;
		return height;
	}

	/**
	 * Draws the links to the children, the children, then this node
	 */
	void draw(Graphics g)
	{
		for (int i = 0; i < childrenList.size(); i++) {
			VPMTreeNode child = (VPMTreeNode) childrenList.get(i);
			g.setColor(Color.darkGray);
			// Each link runs from the middle of this box's right edge to the middle of the child's
			// left edge.
			g.drawLine(box.x + box.width, box.y + box.height / 2, child.box.x, child.box.y + child.box.height / 2);
			child.draw(g);
		}
		g.setColor(color);
		g.fillRect(box.x, box.y, box.width, box.height);
		// A selected node gets a red border, and the focus frame drawn next uses the same colour.
		g.setColor(selected ? Color.red : Color.black);
		g.drawRect(box.x, box.y, box.width, box.height);
		if (focus)
			g.drawRect(box.x - 2, box.y - 2, box.width + 4, box.height + 4);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		// Centres the label vertically: with a box 23 high and a font 15 high, the baseline is at
		// box.y + 4 + ascent.
		g.drawString(label, box.x + offsetLabel, box.y + (box.height - fm.getHeight()) / 2 + fm.getAscent());
	}

	/**
	 * @return the node of the subtree whose box holds the point, or null
	 */
	VPMTreeNode findNode(int x, int y)
	{
		// This node is tested before its children, and the children in list order, so the first
		// match in preorder wins.
		if (box.contains(x, y))
			return this;
		for (int i = 0; i < childrenList.size(); i++) {
			VPMTreeNode found = ((VPMTreeNode) childrenList.get(i)).findNode(x, y);
			if (found != null)
				return found;
		}
		return null;
	}

	void collectSelected(ArrayList list)
	{
		// Nodes are added in preorder: a father comes before its children.
		if (selected)
			list.add(this);
		for (int i = 0; i < childrenList.size(); i++)
			((VPMTreeNode) childrenList.get(i)).collectSelected(list);
	}
}
