/*
 * Prepares the notebook submodel for creating a new link on the current work item tree node.
 * doCommand reads the current node from the tree submodel and asks the CATlet for the link types
 * of the relevant node. It stores those types on the notebook submodel together with that node's
 * derived type, then sets a fresh ENOVIA_AFLAction node named NEW_LINK as the display node.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;

public class CreateWILinksCommand extends WICommand
{
	private Trace WITrace = Trace.getInstance("ActionTrace");

	public CreateWILinksCommand()
	{
	}

	public void doCommand()
	{   WITrace.println("++++++++++  CreateWILinksCommand:  doCommand  ++++++++++", 5);

		WICATlet  wicatlet = (WICATlet)getMasterCATlet();
		WITreeSubModel twsm = (WITreeSubModel)wicatlet.getSubModel(WITreeSubModel.class.getName());
		WITreeNode currentNode = twsm.getCurrentNode();
		WINtbkSubModel winsm = (WINtbkSubModel)wicatlet.getSubModel(WINtbkSubModel.class.getName());

        com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray types=null;
		// On a WI_LINK_ROOT node the parent supplies both the link types and the derived type; any
		// other node supplies its own.
		if (currentNode.getType().equals("WI_LINK_ROOT")) 
		{
			types = wicatlet.fillWiLinkTypes( (WITreeNode)currentNode.getParent());
                
            winsm.setStorageArray(types,((WITreeNode)currentNode.getParent()).getDerivedType()); // we have to pass the newly found types
		}
		else
		{
            types = wicatlet.fillWiLinkTypes(currentNode);
            winsm.setStorageArray( types , currentNode.getDerivedType() );
		}
    	// The storage array is already set above when this placeholder action node becomes the
    	// display node.
    	WITreeNode temp_root = new WITreeNode("ENOVIA_AFLAction") ;
		temp_root.setName("NEW_LINK" );
		temp_root.setDerivedType("");
		WITrace.println("[CreateWILinksCommand:   Setting the displaynode on the NTBKSUBMODEL]");
		winsm.setDisplayNode(temp_root);
	}

	public boolean isDeletable()
	{
		return false;
	}
}
