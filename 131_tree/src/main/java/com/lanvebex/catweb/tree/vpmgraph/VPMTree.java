/*
 * Holds a tree of VPMTreeNode objects under one root and the view state around it: a set of
 * selected nodes, one focused node, the largest width seen at each depth, and flags that mark
 * layout and redraw as pending. Drawing first calls compute, which lays the tree out only while
 * the layout flag is set. The layout places each node's children in a column to its right, centred
 * vertically on the parent. Point selection walks down from the root using total boxes, and focus
 * moves to the father, the middle child or a neighbour, crossing into other subtrees.
 */
package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;

public class VPMTree {

    /**
     * Registers this tree with the root, so the root must not be null.
     */
    public VPMTree(VPMTreeNode root){
			rootNode = root;
			rootNode.setTree(this);
    }

    public String getName(){
			return Integer.toString(hashCode());
    }

    public void setG2(Graphics2D g2){ this.g2 = g2; }
    public Graphics2D g2(){ return g2; }

    /**
     * Clears each node's selected flag before emptying the set, so no node keeps a stale flag.
     */
    public void reinitSel(){
			Object[] nodes = selectedNodes.toArray();
			for (int i=0; nodes!=null && i<nodes.length; i++)
				((VPMTreeNode) nodes[i]).setSelected(false);
			selectedNodes.clear();
    }

    /**
     * Returns the adjacent sibling, or null for the root or when nothing lies that way at any
     * level. At the end of a sibling list it moves to the father's neighbour, skipping childless
     * ones, and returns that node's last child (backward) or first child. Example: going forward
     * from the last child of A, where the next sibling B is childless and C has children [c1, c2],
     * the result is c1.
     */
    public VPMTreeNode getNeighborNode(VPMTreeNode node, boolean backward){
			int incrementor = backward?-1:1 ;
			if ( node.getFather() != null ) {
				int posChildren = node.getFather().getPosChildren(node);
				VPMTreeNode[] children = node.getFather().getChildren();
				if (posChildren+incrementor>=0 && posChildren+incrementor<children.length) {
					return children[posChildren+incrementor];
				}else{
			    // if no neighbor, jump over selection and go to the neighbor of the originator as much as needed
					VPMTreeNode father = getNeighborNode(node.getFather(),backward);
					VPMTreeNode[] brothers = null;
					if (father != null) brothers = father.getChildren();
					// A null children array counts as empty, so such fathers are skipped as well.
					while ( (father != null) && (father.getChildren() == null || father.getChildren().length == 0) ) {
						father = getNeighborNode(father,backward);
						if (father != null) brothers = father.getChildren();
					}
					if ( brothers != null && brothers.length > 0) {
				    // go to first or last child of found neighbor
						if (backward) return brothers[brothers.length - 1];
						else return brothers[0];
					}
				}
			}
			return null;
    }

    // direction: -2 father, 2 children, -1 previous neighbor, 1 next neighbor
    public void setFocus(int direction){
			if (getFocus() != null) {
				switch (direction) {
					case -2 :
						if (focusNode.getFather() != null ) {
							setFocus( focusNode.getFather() );
						}
						break;
					case 2 :
						VPMTreeNode[] children = focusNode.getChildren();
						if (children.length > 0 ) {
				    // only select "middle" node for updown navigation
							setFocus( children[children.length/2] );
						}
						break;
					case -1 :
						VPMTreeNode previous = getNeighborNode(focusNode, true);
						if (previous != null ) {
							setFocus( previous );
						}
						break;
					case 1 :
						VPMTreeNode next = getNeighborNode(focusNode, false);
						if (next != null ) {
							setFocus( next );
						}
						break;
				}
			}
    }
    public void setFocus(VPMTreeNode focus){
			// The new focus must not be null, because setFocus(true) is called on it.
			if (focusNode!=null) focusNode.setFocus(false); // clear existing focus
			focusNode = focus;
			focusNode.setFocus(true);
    }
    public VPMTreeNode getFocus(){
			return focusNode;
    }

    public void addSelection(VPMTreeNode selectedNode){
			selectedNodes.add(selectedNode);
			selectedNode.setSelected(true);
    }
    public void removeSelection(VPMTreeNode selectedNode){
			selectedNodes.remove(selectedNode);
			selectedNode.setSelected(false);
    }
    /**
     * Builds a new list, so callers can change it without touching selectedNodes. Its order
     * follows the HashSet, not the order in which nodes were selected.
     */
    public ArrayList getSelection(){
			ArrayList selection = new ArrayList();
			Object[] nodes = selectedNodes.toArray();
			for (int i=0; nodes!=null && i<nodes.length; i++)
				selection.add( nodes[i] );
			return selection;
    }

    public void needCompute(){ needCompute = true; }
    public boolean isComputeNeeded(){ return needCompute; }

    public void needRedraw(){ needRedraw = true; }
    public void redrawDone(){ needRedraw = false; }
    public boolean isRedrawNeeded(){ return needRedraw; }

    public void setAllRedraw(boolean value){ allRedraw = value; }
    public boolean allRedraw(){ return allRedraw; }

    public VPMTreeNode getRootNode(){ return rootNode; }

    // max width management
    public void updateMaxWidth(int depth, double width){
			while (maxWidth.size() <= depth) // force create vector size
				maxWidth.add( new Double(0.0));
			// Only ever raises a depth's width. For example, depth 2 on an empty list first pads
			// it to [0, 0, 0] and then stores the width at index 2.
			if (width > ((Double)maxWidth.get(depth)).doubleValue()) { // need change
				maxWidth.set(depth, new Double(width));
			}
    }
    public double getMaxWidth(int depth){
			// A depth with nothing recorded yields 0, which computePosition treats as "use the
			// node's own width".
			if (maxWidth.size() <= depth) return 0;
			return ((Double)maxWidth.get(depth)).doubleValue();
    }

    public void compute(){
			if (needCompute) {
				computeSize(); // compute node sizes
			}
			if (needCompute) {
				computePosition(); // computed absolute position based on size (and max width)
			}
			// Clearing the flag makes later draws skip layout until needCompute() is called again.
			needCompute = false;
    }

    public void setLinksStyle(int Lstyle){ linksStyle = Lstyle; }
    public int getLinksStyle(){ return linksStyle; }

    //compute the current size of the tree
    private VPMDimension computeSize(){
			return rootNode.getTotalSize();
    }

    //compute the position of every node
    private void computePosition(){
			computePosition(rootNode, 0,0);
    }
    /**
     * Places the node at (x, y) and its children at x plus the column width plus interNodeX. The
     * column width is the largest width at this depth unless packed is set or no width is
     * recorded. Example: a node at y=0 with height 20 and total height 100 starts children at
     * 10-50=-40. A child with total height 30 and own height 10 gets newY = -40+15-5 = -30, and
     * the next child starts at -30+5+15 = -10.
     */
    private void computePosition(VPMTreeNode node, double x, double y){
			node.setPosition(x, y);
			VPMTreeNode[] children = node.getChildren();
			if (children != null && children.length > 0){
				double totalHeight = node.getTotalSize().getHeight();
				VPMDimension dim = node.getSize();
				double currentWidth = 0;
				node.getFather();
				double childrenH = 0;
				int needSecondCentering = 0;
				if (!packed) currentWidth = getMaxWidth(node.getDepth());
				if (currentWidth == 0) currentWidth = dim.getWidth();
				double currentX = x + currentWidth+VPMTreeNode.interNodeX;
				double currentY = y + dim.getHeight()*0.5;
				if (totalHeight>dim.getHeight()) {
					currentY = currentY-0.5*totalHeight;
				} else { // center based on children only
					needSecondCentering = 1;
					childrenH = 0;
					for (int j=0;j<children.length;j++) { // get children height
						childrenH += children[j].getTotalSize().getHeight();
					}
					currentY = currentY-0.5*childrenH;
				}
				boolean multiChildren=children.length>1;
				for (int i=0; i < children.length; i++){
					// A half gap goes before and after each flagged child, except when a lone
					// child is centred on its parent, so that child stays level with the parent.
					if (children[i].addInterNodeY &&
							(needSecondCentering == 0 || multiChildren))
						currentY += VPMTreeNode.interNodeY*0.5;
					double newY = currentY
							+ children[i].getTotalSize().getHeight()*0.5
							- children[i].getSize().getHeight()*0.5;
					computePosition(children[i], currentX, newY);
					currentY = newY + children[i].getSize().getHeight()*0.5
							+ children[i].getTotalSize().getHeight()*0.5;
					if (children[i].addInterNodeY &&
							(needSecondCentering == 0 || multiChildren))
						currentY += VPMTreeNode.interNodeY*0.5;
				}
			}
    }

    public void drawTree(Graphics g, Rectangle clip){
			compute();
			drawTree(g,clip,true);
    }

    public void drawTree(Graphics g, Rectangle clip, boolean useCache){
			compute();
			drawTree(rootNode, g, clip, useCache);
			// Clears the redraw flag only after the whole tree has been drawn.
			redrawDone();
    }

    /**
     * Draws in preorder, so each parent is painted before its children.
     */
    private void drawTree(VPMTreeNode node, Graphics g, Rectangle clip, boolean useCache){
			node.draw(g,clip,useCache);
			VPMTreeNode[] children = node.getChildren();
			for (int i=0; i < children.length; i++){
				drawTree(children[i], g, clip, useCache);
			}
    }

    // selection
    public ArrayList select(Point point){
			return select(rootNode, point);
    }
    /**
     * Returns the path from currentNode down to the node whose box holds the point, or null.
     * Subtrees whose total box misses the point are skipped, and the first child that matches
     * wins. Ancestors are inserted at index 0 as the recursion unwinds.
     */
    public ArrayList select(VPMTreeNode currentNode, Point point) {
			ArrayList result = null;
			if (currentNode.getTotalBox().contains(point) ){
				if ( currentNode.getBox().contains(point) ) {
					result = new ArrayList();
					result.add(currentNode);
				} else {
					VPMTreeNode[] children = currentNode.getChildren();
					for (int i=0; result == null && i<children.length; i++) {
						result = select(children[i], point);
					}
					if (result != null) result.add(0, currentNode);
				}
			}
			return result;
    }

    public VPMTreeNode rootNode = null;
    private Dimension treeDim = null;
    private boolean needCompute = true;
    private boolean needRedraw = true;
    private boolean allRedraw = true;
    public Graphics2D g2 = null;
    public boolean packed = false;
    /**
     * Holds the nodes selected through addSelection; adding the same node twice leaves one entry.
     */
    HashSet selectedNodes = new HashSet();
    VPMTreeNode focusNode = null;
    private int linksStyle = 2;
    /**
     * Indexed by depth and holding Double values; it only grows.
     */
    private ArrayList maxWidth = new ArrayList();

}
