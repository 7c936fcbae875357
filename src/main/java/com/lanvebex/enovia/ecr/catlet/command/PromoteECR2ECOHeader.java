package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

/**
 *
 * This class is the header for the Promote ECR to ECO menu entry
 *
 */
public class PromoteECR2ECOHeader extends TreeSelectionDependentHeader {

	// Trace output;
	private Trace ECRTrace = Trace.getInstance("ActionTrace");


	/**
	 * This method is called everytime a node is selected
	 */
	public void wiTreeNodeSelected(ECRTreeSelectionEvent etse){
		ECRTrace.println("++++++++++ PromoteECR2ECOHeader is called!!!  ++++++++++",5);
		ECRTreeNode selectedNode = etse.getSelectedNode();
		String type = selectedNode.getType();
		ECRTrace.println("The node type is " + type,5);
		boolean enable = false;

		// The walk up to the ECR ancestor does not affect enable, which depends only on the
		// selected node's own type.
		while (!selectedNode.getType().equals("ENOVIA_ECR") && selectedNode.getParent()!=null) {
			selectedNode = (ECRTreeNode) selectedNode.getParent();
		}
		// The command is enabled only when the selected node is itself an ECR, with case ignored.
		enable = etse.getSelectedNode().getType().equalsIgnoreCase("ENOVIA_ECR");

		setEnabled(enable);
		setValid(enable);

	}
}
