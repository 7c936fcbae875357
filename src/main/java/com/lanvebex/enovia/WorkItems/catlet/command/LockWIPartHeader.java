/*
 * Enables the lock/unlock command only when the selection holds lockable nodes. A node qualifies
 * when it is an affected object, an attachment or an affected subtype and the lock model reports a
 * lock option for it. With more than one node selected every node must qualify; otherwise only the
 * event's node is checked.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WILockModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/**
 * the Lock/Unlock command header.
 *
 */
public class LockWIPartHeader extends TreeSelectionDependentHeader 
{

	//-----------------------------------------------------------------------
	/**
	 * invoked when a node of the  tree is selected
	 * @param evt The treeSelectionEvent to dispatch.
	 */
	public void wiTreeNodeSelected(WITreeSelectionEvent evt)
	{
		boolean status=false;
		WITreeNode wiNode = evt.getSelectedNode();
		String nodeType = null;
		WILockModel lockModel = null;

		WICATlet catlet = null;
		catlet = (WICATlet)getMasterCATlet();
		lockModel = catlet.getLockModel();
		WITreeSubModel subModel = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");

		// multi-selection: every selected node must allow locking
		if (subModel.getTreeSelectionCount() > 1)
		{
			status = true;
			WITreeNode[] selectedNodes = subModel.getSelectedNodes();
			// Stops at the first node that fails, leaving status false. With three nodes where the
			// second has another type, the result is false and the third node is never checked.
			for (int i=0; i < selectedNodes.length; i++)
			{
				status = true;
				WITreeNode xNode = selectedNodes[i];

				nodeType = xNode.getType();
				if ( (nodeType.equals("ENOVIA_AFLAffected_Object")) ||
						(nodeType.equals("ENOVIA_AFLAttachement")) ||
						(Utilities.isaKindofAffSubType(nodeType))) 
				{
					status = lockModel.IsLockOptionAvailable(xNode);
				}
				else
					status = false;

				if (status == false)
				{
					status = false;
					break;
				}
			}
		}

		else
		{
			// A single selection checks the event's node, not the sub-model's selection list.
			status = false;
			nodeType = wiNode.getType();

			if ( (nodeType.equals("ENOVIA_AFLAffected_Object")) ||
					(nodeType.equals("ENOVIA_AFLAttachement")) ||
					(Utilities.isaKindofAffSubType(nodeType))) 
			{
				status = lockModel.IsLockOptionAvailable(wiNode);
			}
		}

		// Enabled and valid are always set to the same value.
		setEnabled(status);
		setValid(status);			

	}
}
