package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

/**
 * Inherits the enabling rules of CutCommandHeader and supplies its own extra check per selected
 * node.
 */
public class DeleteCommandHeader extends CutCommandHeader
{
	protected boolean getExtraFlag(XNode selectedNode){
		// If selected node is controlled by EV5, disable "Delete" command.
		return CmdUtilities.maybeControlledByEV5(selectedNode);
	}

}
