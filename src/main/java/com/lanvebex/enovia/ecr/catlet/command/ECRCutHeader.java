/*
 * Enables or disables the cut action whenever a tree node is selected. Cut is turned off for the
 * folder roots and ECR nodes themselves and for any node within a released ECR; the same flag sets
 * both the enabled and valid state.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class ECRCutHeader extends TreeSelectionDependentHeader{

	private Trace ECRTrace = Trace.getInstance("ActionTrace");

  public ECRCutHeader(){
    super();
  }
  
  public void wiTreeNodeSelected(ECRTreeSelectionEvent event){
    ECRTrace.println("++++++++++ ECRCutHeader is called!!!  ++++++++++", 5);
	ECRTreeNode currentNode = event.getSelectedNode();
	// Walks up to the nearest ENOVIA_ECR node, starting with the selected node itself; if no ECR
	// is above, it stops at the top node, and that node's C508_isReleased value is the one
	// checked.
	while(!currentNode.getType().equals("ENOVIA_ECR")
				&& currentNode.getParent() != null){
		currentNode = (ECRTreeNode)currentNode.getParent();
	}
	boolean valid = true;
		// if the type is a tree root, a folder or an ECR, or the ECR is released, cut is not allowed
	String currentType = event.getSelectedNode().getType();
	if (currentType.equals("ECR_TREE_ROOT")
		|| currentType.equals("ECR_AFF_OBJ_ROOT")
		|| currentType.equals("ECR_ATTACH_ROOT")
		|| currentType.equals("ECR_DELIV_ROOT")
		|| currentType.equals("ENOVIA_ECR")
		|| currentNode.getStringValue("C508_isReleased").equals("TRUE"))
		valid = false;
	setEnabled(valid);
	setValid(valid); 
  }
}
