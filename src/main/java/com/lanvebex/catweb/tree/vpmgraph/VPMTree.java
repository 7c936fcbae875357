/*
 * Keeps a tree of VPMTreeNode objects together with its view state: the selection set, the focused
 * node, dirty flags and per-depth column widths. compute lays the nodes out left to right, with
 * each node's children in a column to its right, centred on it vertically. drawTree runs compute
 * before painting every node, parent first. select turns a point into the path of nodes leading to
 * the node that was hit. getNeighborNode and setFocus move the focus between nodes at the same
 * depth, or up and down one level.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;

public class VPMTree 
{
	public VPMTreeNode rootNode			= null;
	public VPMTreeNode totalNode		= null;
	private Dimension treeDim			= null;
	private boolean needCompute			= true;
	private boolean needRedraw			= true;
	private boolean allRedraw			= true;
	private boolean isLocked			= false;

	public  Graphics2D g2 				= null;
	public 	boolean packed 				= false;

	public 	VPMTreeNode startingNode 	= null;

	/**
	 * Selected nodes, guarded by synchronized(this) in the selection methods; each member also
	 * carries its own selected flag, so addSelection and removeSelection keep the two in step.
	 */
	HashSet selectedNodes 				= new HashSet();
	VPMTreeNode focusNode 				= null;
	
	private int linksStyle				=2;

	/**
	 * Largest width seen at each depth, stored as Doubles indexed by depth; an unpacked layout
	 * uses it so that all nodes at one depth share the same column.
	 */
	private ArrayList maxWidth = new ArrayList();

	private String _name = null;
	
	public VPMTree(VPMTreeNode rootNode)
	{
		this.rootNode = rootNode;
		this.rootNode.setTree(this);
	}
	
	public String getName()
	{
		// The name is fixed on the first call from the identity hash code, so later calls return
		// the same string.
		if (_name == null) _name = Integer.toString(this.hashCode());
		return _name;	
	}
	
	public void setG2(Graphics2D g2)
	{
		this.g2 = g2;
	}
	
	public Graphics2D g2()
	{
		return this.g2;
	}
	
	public void reinitSel()
	{
		synchronized (this) 
		{
			Object obj[] = selectedNodes.toArray();
		    for (int i=0 ; obj!=null && i<obj.length ; i++) 
			{
		    	((VPMTreeNode) obj[i]).setSelected(false);
		    }
			selectedNodes.clear();
			startingNode = null;
		}
	}

	/**
	 * Returns the next node at the same depth, or the previous one when before is true. That is a
	 * sibling if one exists; otherwise it is the first (or last) child of the nearest neighbour of
	 * the father that has children, searched outward recursively. Returns null for the root or
	 * when the level runs out.
	 */
	public VPMTreeNode getNeighborNode(VPMTreeNode node, boolean before)
	{
		int val=(before)?-1:1;
		if (node.getFather()!=null)
		{ 
			int pos=node.getFather().getPosChildren(node);
			VPMTreeNode[] brothers=node.getFather().getChildren();
			if ((pos+val>=0)&&(pos+val<brothers.length))
				return brothers[pos+val];
			else
			{
				VPMTreeNode nextUncle=getNeighborNode(node.getFather(),before);
				VPMTreeNode[] br2=null;
				if (nextUncle!=null) br2=nextUncle.getChildren();
				// Neighbours of the father that have no children are skipped, continuing in the
				// same direction.
				while ((nextUncle!=null)&&((nextUncle.getChildren()==null)||(nextUncle.getChildren().length==0)))
				{
					nextUncle=getNeighborNode(nextUncle,before);
					if (nextUncle!=null) br2=nextUncle.getChildren();
				}
				if ((br2!=null)&&(br2.length>0))
				{ if (before) return br2[br2.length-1];
					  else return br2[0];
				}
				else return null;
			}	
		}
		return null;
	}

	/**
	 * Key codes: 1 moves to the next node and -1 to the previous node at the same depth, 2 to the
	 * middle child (index length/2, so 5 or 4 children both give index 2), and -2 to the father.
	 * Other codes do nothing, and so does a missing focus.
	 */
	public void setFocus(int nKey)
	{
		VPMTreeNode node;
		if (getFocus()!=null)
		{
			switch (nKey) 
			{
			case 1 : 
				node=getNeighborNode(focusNode,false);
				if (node!=null) setFocus(node);
				break;
			case -1 : 
				node=getNeighborNode(focusNode,true);
				if (node!=null) setFocus(node);
				break;
			case 2 : 
				VPMTreeNode[] children=focusNode.getChildren();
				if (children.length>0) setFocus(children[children.length/2]);
				break;
			case -2 : 
				if (focusNode.getFather()!=null) setFocus(focusNode.getFather());
				break;
			}
		}
	}
	
	/**
	 * Clears the flag on the old focus before marking the new one; node must not be null because
	 * its flag is set directly.
	 */
	public void setFocus(VPMTreeNode node)
	{ 
		if (focusNode!=null) focusNode.setFocus(false);
		focusNode=node; focusNode.setFocus(true);
	}

	public VPMTreeNode getFocus()
	{
		return focusNode;
	}

	public void addSelection(VPMTreeNode node)
	{
		synchronized (this) 
		{
			selectedNodes.add(node);
			node.setSelected(true);
		}
	}

	public void removeSelection(VPMTreeNode node)
	{
		synchronized (this) 
		{
			selectedNodes.remove(node);
			node.setSelected(false);
			// startingNode only survives while something is selected.
			if (selectedNodes.isEmpty()) startingNode = null;
		}
	}

	/**
	 * Returns a new list, so callers can iterate it without holding the lock; its order follows
	 * the HashSet, not the order in which nodes were selected.
	 */
	public ArrayList getSelection()
	{
		synchronized (this) 
		{
			ArrayList selection = new ArrayList();
			Object obj[] = selectedNodes.toArray();
		    for (int i=0 ; obj!=null && i<obj.length ; i++) selection.add(obj[i]);
		    return selection;
		}
	}

	public void needCompute()
	{
		needCompute=true;
	}

	public boolean isComputeNeeded()
	{
		return needCompute;
	}

	public void needRedraw()
	{
		needRedraw=true;
	}

	public void redrawDone()
	{
		needRedraw=false;
	}

	public boolean isRedrawNeeded()
	{
		return needRedraw;
	}

	public void setAllRedraw(boolean allRedraw)
	{
		this.allRedraw=allRedraw;
	}

	public boolean allRedraw()
	{
		return allRedraw;
	}

	public VPMTreeNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * Pads the list with zeros up to depth, then keeps the larger width; on an empty list,
	 * updateMaxWidth(2, 30) leaves [0, 0, 30].
	 */
	public void updateMaxWidth(int depth, double width)
	{
		while (maxWidth.size() <= depth) maxWidth.add(new Double(0));
		if (width > ((Double) (maxWidth.get(depth))).doubleValue()) { maxWidth.set(depth, new Double(width)); }
	}

	public double getMaxWidth(int depth)
	{
		if (maxWidth.size() <= depth) return 0;
		else return ((Double) maxWidth.get(depth)).doubleValue(); 
	}

	/**
	 * Both steps run only while the tree is marked dirty, so needCompute() must be called after
	 * nodes change or the positions stay stale.
	 */
	public void compute()
	{
		if (needCompute) computeSize();
		if (needCompute) computePosition();
		needCompute=false;
	}

	public void setLinksStyle(int style) 
	{
		linksStyle=style;
	}

	public int getLinksStyle() 
	{
		return linksStyle;
	}

	private Dimension computeSize()
	{
		return rootNode.getTotalSize();
	}

	private void computePosition()
	{
		double x=0; double y=0;
		computePosition(rootNode,x,y);
	}

	/**
	 * Places node at (x, y) and its children in a column further right. That column starts at x
	 * plus interNodeX plus a width: the max width for the node's depth, or the node's own width
	 * when packed or when the max is 0. Children stack downward around the node's vertical centre,
	 * each child's box centred in a band as tall as its total height. Example, ignoring gaps: node
	 * at y 0, height 20, total height 100 gives centre 10 and a stack start of -40. A child of
	 * total height 50 and height 20 then goes to y -25, and the next child starts at 10.
	 */
	private void computePosition(VPMTreeNode node, double x, double y)
	{
		node.setPosition(x,y);
		VPMTreeNode children[]=node.getChildren();
		if (children!=null&&children.length>0)
		{
			double h=node.getTotalSize().getHeight();
			Dimension dim=node.getSize();

			double width=0;
			node.getFather();
			if (!packed)
			{
				width=getMaxWidth(node.getDepth());
			}
			if (width==0) width=dim.getWidth();

			x=x+width+VPMTreeNode.interNodeX;
			y=y+dim.getHeight()/2.0;
			double ty=y;
			boolean onlyOneChildren=false;
			// When the subtree is no taller than the node itself, the stack is centred on the sum
			// of the children's total heights. Gaps are then added only if there is more than one
			// child.
			if (h>dim.getHeight()) y=y-h/2.0;
			else
			{
				onlyOneChildren=true;
				double totalH=0;
				for (int i=0;i<children.length;i++) 
				{
					totalH+=children[i].getTotalSize().getHeight();
				}
				y=ty-totalH/2.0;
			}
			boolean addInterNode=(children.length>1);
			for (int i=0;i<children.length;i++)
			{
				// A child with addInterNodeY set gets half of interNodeY above it and half below
				// it.
				if (children[i].addInterNodeY&&(!onlyOneChildren||addInterNode)) y=y+(VPMTreeNode.interNodeY)/2;
			 	y=y+children[i].getTotalSize().getHeight()/2.0-children[i].getSize().getHeight()/2.0;
				computePosition(children[i],x,y);
				y=y+children[i].getSize().getHeight()/2.0+children[i].getTotalSize().getHeight()/2.0;
				if (children[i].addInterNodeY&&(!onlyOneChildren||addInterNode)) y=y+(VPMTreeNode.interNodeY)/2;
			} 
		}
	}

	/**
	 * Always draws with printing set to true.
	 */
	public void drawTree(Graphics g,Rectangle clip)
	{
		compute();
		drawTree(g,clip,true);
	}

	public void drawTree(Graphics g,Rectangle clip,boolean printing)
	{
		compute();
		drawTree(rootNode,g,clip,printing);
		redrawDone();
	}

	/**
	 * Draws in pre-order, so each parent is painted before its children and they paint over it.
	 */
	private void drawTree(VPMTreeNode node,Graphics g,Rectangle clip,boolean printing)
	{
		node.draw(g,clip,printing);
		VPMTreeNode children[]=node.getChildren();
		for (int i=0;i<children.length;i++)
		{
			drawTree(children[i],g,clip,printing);
		}
	}
	
	public ArrayList select(Point point) 
	{
		return select(rootNode,point);
	}
	
	/**
	 * Returns the path from node down to the node whose box holds point, outermost first, or null.
	 * While descending, totalNode records the last node whose total box held the point. It is
	 * cleared when a hit is found and left unchanged when node's own total box misses.
	 */
	public ArrayList select(VPMTreeNode node,Point point) 
	{
		ArrayList selection=null;
		if (node.getTotalBox().contains(point))
		{
			totalNode=node;
			if (node.getBox().contains(point))
			{
				selection=new ArrayList();
				selection.add(node);
				totalNode=null;
				return selection;
			}
			else
			{
				VPMTreeNode children[]=node.getChildren();
				int i=0;
				while (i<children.length&&(selection==null))
				{
					selection=select(children[i],point);
					i++;
				}
				// Prepending keeps the list ordered from the outer node down to the hit.
				if (selection!=null) selection.add(0,node);
			}
		}
		if (selection!=null) totalNode=null;
		return selection;
	}
	
	public VPMTreeNode getLastTotalNode()
	{
		return totalNode;
	}
	
	/**
	 * Drops only the root and focus references; the selection and other state are kept.
	 */
	public void clean()
	{
		focusNode=null;
		rootNode=null;
	}
	
	/**
	 * Only sets a flag, which nothing in this class reads apart from isLocked.
	 */
	public void lock()
	{
		isLocked = true;
	}

	public void unlock()
	{
		isLocked = false;
	}
	
	public boolean isLocked()
	{
		return isLocked;
	}	
	
	public VPMTreeNode getStartingNode()
	{
		return startingNode;
	}

	public void setStartingNode(VPMTreeNode node)
	{
		startingNode = node;
	}
}
