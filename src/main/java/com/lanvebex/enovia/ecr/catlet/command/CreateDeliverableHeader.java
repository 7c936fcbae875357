package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

/**
 * A Header Class
 * Enables the Add Deliverable command depending on the tree selection.
 */

public class CreateDeliverableHeader extends TreeSelectionDependentHeader
{
    /**
     * Each tree selection enables or disables Add Deliverable. The selected node is remembered for
     * the context menu label.
     */
    private Trace ECRTrace = Trace.getInstance("ActionTrace");
    private ECRTreeNode enode;

    public void wiTreeNodeSelected( ECRTreeSelectionEvent event ) 
    {
	ECRTrace.println( "++++++++++ CreateDeliverableHeader is called!!!  ++++++++++", 5 );

	ECRTreeNode selectedNode = event.getSelectedNode();
	// createCtxMenuRep reads this, so the label reflects the last selection seen.
	enode = selectedNode;
	String type = selectedNode.getType();
	ECRTrace.println( "The node type is " + type, 5 );

	//Work with top level node
	while ( !selectedNode.getType().equals("ENOVIA_ECR" ) && selectedNode.getParent() != null )
	    selectedNode = (ECRTreeNode) selectedNode.getParent();

	//Get the selected nodes from the tree model.
	ECRTreeNode[] selectedNodes = null;
	// The selection list is known only when the event comes from the tree sub-model. Otherwise it
	// stays null and the command is disabled.
	if ( event.getSource() instanceof ECRTreeSubModel ) {
	    ECRTreeSubModel ecrTSM = (ECRTreeSubModel)event.getSource();
	    selectedNodes = ecrTSM.getSelectedNodes();
	}

	//Run the Disable/Enable Check
	boolean setCommandStatus = true;
	//Check if this node type and release state is ok for current operation.
	
	setCommandStatus = (event.getSelectedNode().getType().equals("ENOVIA_ECR") || event.getSelectedNode().getType().equals("ECR_DELIV_ROOT")) &&
	    !selectedNode.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE");
	
	//Check if valid for single node selection.
	setCommandStatus = setCommandStatus && (selectedNodes != null && selectedNodes.length == 1);

	// The command is valid and enabled only when three things hold. The selected node is an ECR or
	// a deliverable root, its enclosing ECR (found above) is not released (compared
	// case-insensitively), and exactly one node is selected.
	setValid(setCommandStatus);
	setEnabled(setCommandStatus);
    }


    /**
     * This method creates a CmdRep (Command Representation) that can be used when a 
     * context menu should be popped up.
     *
     * @param menu The menu (or any container) in which the representation should be put.
     */
    public CmdRep createCtxMenuRep( Container menu )
    {

        CmdRep res = super.createCtxMenuRep( menu ) ;

        // The context menu item is relabelled only when the last selected node is an ECR itself.
        // For a deliverable root it keeps the default text.
        if (( enode != null && enode.getType().equals("ENOVIA_ECR" ) && ( res != null )) ) {
            res.setText( EnoviaLanguage.ECRRB.getString( "CtxAction" ));
        }
        return res;
    }

}
