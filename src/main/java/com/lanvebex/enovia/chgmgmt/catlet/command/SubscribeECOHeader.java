package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * Defines the status of header button controlling
 * SubscribeECO based on the selected node:
 * -if selected node is an ECO
 * -Valid
 * -if selected node is an Affected item
 * -Valid
 */
public class SubscribeECOHeader extends TreeSelectionDependentHeader {

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent ecoTreeSelectionEvent) {
		boolean valid = false;

		ECOTreeNode selectedNode = ecoTreeSelectionEvent.getSelectedNode();
		
		String type = selectedNode.getType();
		// An ECO node is always valid, whatever else is selected.
		if (type.equals(
				"ENOVIA_ECO"))
		{
			valid = true;
		}
		else if (type.equals(
					"ENOVIA_CMAFFECTED_OBJECT"))
		{
			// Is exactly one tree node selected?
			ECOCATlet ecoTlet = (ECOCATlet)getMasterCATlet();
			if (ecoTlet != null)
			{
				ECOTreeSubModel ecoTreeSubModel = 
						(ECOTreeSubModel)ecoTlet.getSubModel
							(ECOTreeSubModel.class.getName());
				
				if ((ecoTreeSubModel != null) && 
						(ecoTreeSubModel.getTreeSelectionCount()==1))
				{
					valid = true;
				}
				else
				{
					valid = false;
				}
			}
		}

		// Any other node type leaves valid false, so the button is both disabled and marked
		// invalid.
		setEnabled(valid);
		setValid(valid);
	}
}
