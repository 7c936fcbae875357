package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class DistributeAttachmentHeader extends TreeSelectionDependentHeader {
  private Trace ECRTrace = Trace.getInstance("ECRTrace");

   public void wiTreeNodeSelected(ECRTreeSelectionEvent ev) {
	ECRTrace.println("++++++++++ DistributeAttachmentHeader is called!!!  ++++++++++", 5);
	/*
	  Checking the findings of the selected ECR, decide if this command is
	  DISABLED or ENABLED.
	*/
	//get the currently selected node from the event
	ECRTreeNode node = ev.getSelectedNode();
	String t = node.getType();
	ECRTrace.println("The node type is "+t, 5);
	//while the node is not the associated ECR walk up the tree
	while (!node.getType().equals("ENOVIA_ECR")) {
	  // The parent is read before the null check, so a selection without an ECR ancestor ends with
	  // node null.
	  node = (ECRTreeNode) node.getParent();
	  if (node == null) break;
	}
	// this is the selection test to see if we enable the command (valid) or disable (false)
	boolean valid = (ev.getSelectedNode().getType().equals("ENOVIA_ECR") && 
		         !(node.getStringValue("C508_isReleased").equals("TRUE")));
	
	setValid(valid);
        setEnabled(valid);
    }  

  
}
