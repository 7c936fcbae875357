package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

/**
 * <p>This class defines the header used by the Promote command.
 *  */

public class PromoteECRHeader  extends TreeSelectionDependentHeader {

	private Trace ECRTrace = Trace.getInstance("ActionTrace");

	public PromoteECRHeader(){
		super();
	}

	/**
	 * Receive the event representing a node selection in the tree.
	 * The state of this TreeSelectionDependentHeader is set to valid when a single selected object is a 
	 * affected object, action, or ecr .
	 * @param etse the TreeSelection object
	 */
	public void wiTreeNodeSelected(ECRTreeSelectionEvent etse){
		ECRTrace.println("++++++++++ PromoteECR2ECOHeader is called!!!  ++++++++++",5);

		boolean enable = false;
		
		ECRCATlet catlet                      = (ECRCATlet)getMasterCATlet();
		ECRTreeSubModel model                 = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
		int nb_selection                      = model.getTreeSelectionCount();

		// The command is disabled when more than one node is selected in the tree.
		if (nb_selection <= 1){
			ECRTreeNode selectedNode = etse.getSelectedNode();
			String type = selectedNode.getType();
			ECRTrace.println("The node type is " + type,5);

			// The ancestor reached here is unused; the check below only looks at the selected
			// node.
			while (!selectedNode.getType().equals("ENOVIA_ECR") && selectedNode.getParent()!=null) {
				selectedNode = (ECRTreeNode) selectedNode.getParent();
			}
			// Exact, case-sensitive matching is used here, unlike the ECO headers, and accepts
			// ECRs, actions and affected objects.
			enable = etse.getSelectedNode().getType().equals("ENOVIA_ECR") ||
			etse.getSelectedNode().getType().equals("ENOVIA_AFLAction") ||
			etse.getSelectedNode().getType().equals("ENOVIA_CMAFFECTED_OBJECT");	
		}

		setEnabled(enable);
		setValid(enable);

	}
}
