/*
 * Wraps a PSNTreeNode as a node of a VPMTree graph and shows that node's alias, lock info, icon
 * and background colour. The constructor stores the wrapped node and then builds the label, then
 * the icon and colour; refresh repeats those two steps after the wrapped node changes. The open
 * state is a plain flag kept apart from the children, while close empties the children list and
 * resizes the node. Neighbours are the grandparent plus the grandchildren, skipping direct
 * children.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTree;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

public class VPM1ImpactGraphNodeRenderer extends VPMTreeNode {			

	//*****************************************************************************
	//											DATA	
	//*****************************************************************************
	public static final String NODE = "Node";
	public static final String LINK = "Link";
	
	/**
	 * getType returns this value, and nothing here changes it from NODE.
	 */
	protected String   myType = NODE;

	// PSNTreeNode contained by the tree
	protected PSNTreeNode 		_psnTreeNode = null;

	private static Trace treeTrace = 
			Trace.getInstance("VPM1ImpactGraphNode");

	private boolean opened = false;

	//*****************************************************************************
	//												CONSTRUCTOR
	//*****************************************************************************

	public VPM1ImpactGraphNodeRenderer(PSNTreeNode pNode) {
		super();

		treeTrace.println("VPM1ImpactGraphNodeRenderer::VPM1ImpactGraphNodeRenderer ");
		// A null node leaves _psnTreeNode null and skips label, icon and colour setup.
		if (null == pNode) {
			return;
		}
		
		setPSNTreeNode(pNode);
		updateLabel();
		updateIconAndColor();
	}

	//*****************************************************************************
	//                            METHODS
	//*****************************************************************************
	public void setPSNTreeNode(PSNTreeNode pTreeNode) {
		_psnTreeNode = pTreeNode;
	}

	public PSNTreeNode getPSNTreeNode() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::getPSNTreeNode " + getLabel());
		return _psnTreeNode;
	}

	public String getType() {		
		return myType;
	}
	
	public void setTree(VPMTree pTree) {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::setTree " + getLabel());
		super.setTree(pTree);
	}

	public void setFocus(boolean pBool) {
		// Focus requests are ignored while the node is hidden.
		if (isVisible())
			super.setFocus(pBool);
	}

	public void updateLabel() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::updateLabel ");
		if (_psnTreeNode != null) {
			String label = _psnTreeNode.getAlias();
			
			String lockInfo = _psnTreeNode.getLockInfo();
			// Lock info goes on a second line, so alias "A1" with lock info "x" gives "A1\nx";
			// null or empty lock info leaves just the alias.
			if ((lockInfo != null) && (lockInfo.length() > 0)) {
				label += "\n";
				label += lockInfo;
			}
			
			setLabel(label);
		}
		else
			setLabel("");
	}

	public void refresh() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::refresh");
		updateLabel();
		updateIconAndColor();
	}
	
	public void delete() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::delete");
		VPMTreeNode father = getFather();
		if (father != null) {
			// Removal goes through the parent, so a node with no father stays where it is.
			father.cutChild(this);
		}
	}

	public void close() {
		// Closing the node removes all its children
		treeTrace.println("VPM1ImpactGraphNodeRenderer::close"+getLabel());
		setNoChildren();
	}

	public void setOpened(boolean pOpened) {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::setOpened"+pOpened);
		opened = pOpened;
	}
	
	public boolean isOpen() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::isOpen = "+opened);
		return opened;
	}
	
	/**
	 * This method is called when we close a node
	 */
	public void setNoChildren() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::setNoChildren"+getLabel());
		// reinitSize runs only after children were actually cleared, so the node's size matches
		// its now empty child list.
		if (childrenList != null) {
			childrenList.clear();
			reinitSize();
		}
	}

	// this method applies the properties "icon" and "background" of the PSNTreeNode
	public void updateIconAndColor() {
		treeTrace.println("VPM1ImpactGraphNodeRenderer::updateIconAndColor"+getLabel());
		// Going through getPSNTreeNode writes a trace line with the current label, which is why
		// the constructor builds the label first.
		PSNTreeNode pPSNTreeNode = getPSNTreeNode();

		if (pPSNTreeNode != null) {
			String checkIconAs = pPSNTreeNode.getProperty("icon");   
			if(checkIconAs != null){ 
				Image pImageToDisplay=ImageLoader.loadImagefromClassRoot(checkIconAs);
				ImageLoader.waitForImage(pImageToDisplay);
				setIcon(pImageToDisplay);
			}

			String checkColor = pPSNTreeNode.getProperty("background");
			if (checkColor != null) {
				// Color.decode takes forms such as "#FF0000" or "0xFF0000" and throws
				// NumberFormatException on a malformed value.
				setBGColor(Color.decode(checkColor));
			}
		}
	}

	// this method will update backgound color
	public void setBGColor(Color pColor) {
		setColor(pColor);
	}

	public Enumeration getNeighborNodes(){


		Vector vNeighbours = new Vector ();


		// The node must have a father here; the father's father is added first, and Vector accepts
		// it even when null.
		vNeighbours.add(getFather().getFather());


		// Only the children's children are added, so two children holding 3 and 1 children give 1
		// + 4 = 5 entries.
		VPMTreeNode[] wfeatures= getChildren();
		for (int i = 0; i < wfeatures.length; i++) {
			VPMTreeNode[] wconf=wfeatures[i].getChildren();
			for (int j = 0; j < wconf.length; j++) {
				vNeighbours.add(wconf[j]);
			}
		}

		return vNeighbours.elements();

	}

}
