package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

/**
 * Command Header for the Substitute Instance "Cut" action
 */
public class CutCommandHeader extends DefaultCommandHeader {

    protected boolean getExtraFlag(
					XNode selection
						    ){

		// A hook that allows the parent check for any node; subclasses can refuse particular
		// parents.
		return true;
    }

    /**
     * Get the selection to set the enable flag. Return true when the enable flag is OK
     * @param SubstituteInstanceTreeNode[] the current selection
     * @return boolean true if selection is correct
     */
    protected boolean getEnabledFlag(SubstituteInstanceTreeNode[] selection) {

		if ((selection == null) || (selection.length == 0))
			return false;

		// Check if default is agree
		boolean isEnabled = super.getEnabledFlag(selection);

 		SubstituteInstanceTreeNode node = null;
		// Every node must pass, and the loop stops at the first one that fails. Null nodes, and
		// nodes with no parent, leave the current value unchanged.
		for(int i=0;(isEnabled && i<selection.length);i++){
            node = selection[i];
			if (node != null){
                // The node must match lock pattern (1, 2), its parent must match (0, 1), and the
                // extra flag must allow the parent.
                if (node.getPrimaryParentXNode()!=null)
                    isEnabled = (SubstituteInstanceModel.checkLock(node.getXNode(), 1, 2) &&
					             SubstituteInstanceModel.checkLock(node.getPrimaryParentXNode(), 0, 1) &&
							 getExtraFlag(node.getPrimaryParentXNode()));

				else if (node.getFather()!=null)
		            isEnabled = (SubstituteInstanceModel.checkLock(node.getXNode(), 1, 2) &&
					             SubstituteInstanceModel.checkLock(node.getFather().getXNode(), 0, 1) &&
							 getExtraFlag(node.getFather().getXNode()));
			}
		}

		return isEnabled;
}
}
