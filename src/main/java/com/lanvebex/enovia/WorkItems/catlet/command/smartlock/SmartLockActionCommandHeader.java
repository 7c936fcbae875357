/*
 * Shows or hides the smart lock menu entry according to the server flag, and enables it on tree
 * selection. The entry is enabled when at least one selected node is an affected object, an
 * attachment or an affected subtype for which the lock model reports the smart lock option
 * available; the scan stops at the first such node. With no selection, or with no qualifying node,
 * the entry is disabled and marked invalid.
 */
package com.lanvebex.enovia.WorkItems.catlet.command.smartlock;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.command.TreeSelectionDependentHeader;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WILockModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class SmartLockActionCommandHeader extends TreeSelectionDependentHeader
{
	public SmartLockActionCommandHeader() 
	{
		// Visibility is fixed once, at construction; selection changes only alter enabled and
		// valid.
		if (ENOVServerFlags.isSmartlockEnabled()) {
			setVisible(true);
		} else {
			setVisible(false);
		}
	}
	
	public void wiTreeNodeSelected(WITreeSelectionEvent ev ) 
	{
		WICATlet wiCATlet =  (WICATlet)getMasterCATlet();
		WILockModel lockModel = wiCATlet.getLockModel();
		WITreeSubModel wiTreeModel = (WITreeSubModel )(wiCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel"));
		
		boolean enabled = false;
        // Enabled as soon as one selected affected object or attachment
        // offers the smart lock option
		int pathCount = wiTreeModel.getTreeSelectionCount();
		if(pathCount > 0)
		{
			WITreeNode[] nodes = wiTreeModel.getSelectedNodes();
			WITreeNode node = null;
			for(int i=0; i < nodes.length; i++) {
				node  = nodes[i];
				String type = node.getType();
				if(type.equals("ENOVIA_AFLAffected_Object") || type.equals("ENOVIA_AFLAttachement") ||
						Utilities.isaKindofAffSubType(type)) 
				{	
					boolean isValidSelection = lockModel.isSmartLockOptionAvailable(node);
					System.out.println("P55 : Action Editor : Checking condition -> " + isValidSelection);
					
					if(isValidSelection) {
						enabled = true;			
						break;
					}
				}
			}			
		}
	    setEnabled(enabled);
	    setValid(enabled);		
	}
}
