package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

/**
 * Header class for the delete command ToolBarButton.
 */
public class DeleteECRHeader extends TreeSelectionDependentHeader {
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    public void wiTreeNodeSelected(ECRTreeSelectionEvent ev) {
	ECRTrace.println("++++++++++ DeleteECRHeader is called!!!  ++++++++++", 5);

	// Determine type of node selected
	// Walk nodes back up to ECR root
	// Set as enabled and valid for ECR, attachment, affected object and action nodes
	ECRTreeNode node = ev.getSelectedNode();
	// Only the selected node's own type decides the result; the walk up to the ECR root below has
	// no effect on it.
	String t = node.getType();
	ECRTrace.println("The node type is "+t, 5);
	while (!node.getType().equals("ENOVIA_ECR")) {
	    if (node.getParent() == null) break;
	    node = (ECRTreeNode) node.getParent();
	}
	
	ECRTreeNode n = ev.getSelectedNode();
	System.out.println("in delete. the type is "+n.getType());
	// Enabled and valid exactly for ECR, attachment, affected object and action nodes; every other
	// node type disables delete.
	boolean v = n.getType().equals("ENOVIA_ECR") ||
	    n.getType().equals("ENOVIA_AFLAttachement") ||
	    n.getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
	    n.getType().equals("ENOVIA_AFLAction");
		
	setEnabled(v);
	setValid(v);
    }
  
}
