package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

/**
 * A Header Class
 * Enables the Add Links command depending on the tree selection.
 */

public class CreateECRLinksHeader extends TreeSelectionDependentHeader
{
    /**
     * Enables Add Links for a single selected ECR or link root whose enclosing ECR is not
     * released.
     */
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    public void wiTreeNodeSelected( ECRTreeSelectionEvent event ) 
    {
	ECRTrace.println( "++++++++++ CreateECRLinksHeader is called!!!  ++++++++++", 5 );
	ECRTreeNode selectedNode = event.getSelectedNode();
	String type = selectedNode.getType();
	ECRTrace.println( "The node type is " + type, 5 );

	//Work with top level node
	while ( !selectedNode.getType().equals("ENOVIA_ECR" ) && selectedNode.getParent() != null  )
	    selectedNode = (ECRTreeNode) selectedNode.getParent();

	ECRTreeNode[] selectedNodes = null;
	if ( event.getSource() instanceof ECRTreeSubModel ) {
	    ECRTreeSubModel ecrTSM = (ECRTreeSubModel)event.getSource();
	    selectedNodes = ecrTSM.getSelectedNodes();
	}
	//Run the Disable/Enable Check
	boolean setCommandStatus = true;
	
	//Check if this node type and release state is ok for current operation.
	setCommandStatus = (event.getSelectedNode().getType().equals("ENOVIA_ECR" ) || event.getSelectedNode().getType().equals("ECR_LINK_ROOT")) &&
	    !selectedNode.getStringValue("C508_isReleased").equals("TRUE");

	//Check if valid for single node selection.
	setCommandStatus = setCommandStatus && (selectedNodes != null && selectedNodes.length == 1);

	setValid(setCommandStatus);
	setEnabled(setCommandStatus);
    }

}
