/*
 * Turns the Promote-to-new-ECO menu entry on or off on each tree selection, only when the selected
 * node itself has type ENOVIA_ECR.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class PromoteECR2ECONewHeader  extends TreeSelectionDependentHeader {

	// Trace output;
	private Trace ECRTrace = Trace.getInstance("ActionTrace");


	/**
	 * This method is called everytime a node is selected
	 */
	public void wiTreeNodeSelected(ECRTreeSelectionEvent etse){
		ECRTrace.println("++++++++++ PromoteECR2ECONewHeader is called!!!  ++++++++++",5);
		ECRTreeNode selectedNode = etse.getSelectedNode();
		String type = selectedNode.getType();
		ECRTrace.println("The node type is " + type,5);
		boolean enable = false;

		while (!selectedNode.getType().equals("ENOVIA_ECR") && selectedNode.getParent()!=null) {
			selectedNode = (ECRTreeNode) selectedNode.getParent();
		}
		// The test reads the node from the event, not the climbed node, and ignores case.
		enable = etse.getSelectedNode().getType().equalsIgnoreCase("ENOVIA_ECR");

		// Enabled and valid always get the same value.
		setEnabled(enable);
		setValid(enable);

	}
}
