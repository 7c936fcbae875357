/*
 * Enables the distribute-objects command only when the node selected in the navigation tree is an
 * ECR whose C508_isReleased value is not "TRUE".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class DistributeObjectHeader extends TreeSelectionDependentHeader
{
	private Trace ECRTrace = Trace.getInstance ("ECRTrace");

    /**
     * Invoked when a tree node is selected in the
     * navigation tree.
     */

    public void wiTreeNodeSelected(ECRTreeSelectionEvent e) {
		ECRTrace.println ("++++++++++ DistributeObjectHeader is called!!!  ++++++++++", 5);
		ECRTreeNode node = e.getSelectedNode();
		String type = node.getType();
		ECRTrace.println("The node type is "+type,5);

		//Walk up to the enclosing ECR node
		while(!(node.getType().equals("ENOVIA_ECR")) && (node.getParent() != null)){
			// Runs only while the node is not an ENOVIA_ECR and has a parent, so it stops at the
			// nearest ECR ancestor or at the root.
			node = (ECRTreeNode) node.getParent();
		}

		// If the selection is not an ECR, the first check fails. If it is an ECR, the walk never
		// moved, so the released flag is read from the selection itself.
		boolean isValid = e.getSelectedNode().getType().equals("ENOVIA_ECR")
				&& !(node.getStringValue("C508_isReleased").equals("TRUE"));
        setValid(isValid);
        setEnabled(isValid);
    }
}
