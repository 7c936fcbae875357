package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

/**
 * A Create Links Command Class
 * Invoked when the Add Links tool button is pushed.
 * Fills the notebook model with the link types of the current node
 * and hands it a new link node to display.
 */

public class CreateECRLinksCommand extends ECRCommand
{
    /**
     * Builds a new link in the notebook. The link types come from the node's ECR, and when the
     * link root is selected they come from its parent.
     */
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    /**
     * For an add link command the doCommand stores the link types in the notebook model
     * and sets a new link node as its display node.
     */

    public void doCommand()
    {
	ECRTrace.println( "++++++++++  CreateECRLinksCommand:  doCommand  ++++++++++", 5 );
	
	// get the master catlet
	ECRCATlet catlet = (ECRCATlet) getMasterCATlet();
        
	//get the treemodel and node
	ECRTreeSubModel treeModel = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
	// Assumes the tree model has a current node. Its type decides where the link types come from.
	ECRTreeNode node = treeModel.getCurrentNode();

	//get the notebook model
	ECRNtbkSubModel ntbkModel = (ECRNtbkSubModel)catlet.getSubModel( "com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel" );
	//If the node is the link root then the link types of its parent are used
	if( node.getType().equals( "ECR_LINK_ROOT" ) )
	{
	    // A link root has no link types of its own, so both the types and the derived type come
	    // from its parent.
	    ntbkModel.setStorageArray( catlet.fillWiLinkTypes ( (ECRTreeNode)node.getParent() ), 
				       ((ECRTreeNode)node.getParent()).getDerivedType() );
	}
	else
	{
	    ntbkModel.setStorageArray( catlet.fillWiLinkTypes ( node ), node.getDerivedType() );
	}

	// Pass off the new node to the nbktModel
	ECRTreeNode newNode = new ECRTreeNode("ENOVIA_ECR");
	newNode.setName( "NEW_LINK" );
	newNode.setDerivedType( "" );
	
	ECRTrace.println( "[CreateECRLinksCommand:   Setting the displaynode on the NTBKSUBMODEL]" );
	// The link types are stored before the display node is set, so the notebook can use them when
	// it shows the node.
	ntbkModel.setDisplayNode(newNode);
    }

    /**
     * This command is not deletable.
     */

    public boolean isDeletable()
    {
        return false;
    }


}
