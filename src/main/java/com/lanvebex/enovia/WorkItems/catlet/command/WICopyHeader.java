/*
 * Turns the copy header on or off from the selected node's type: the tree root and the grouping
 * roots disable it, and every other type enables it.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <B>WICopyHeader Class</B>
 *
 * 
 */

public class WICopyHeader extends TreeSelectionDependentHeader
{
    public void wiTreeNodeSelected(WITreeSelectionEvent event) {
		boolean status = true;
		String nodeType = event.getSelectedNode().getType();
		
		if(nodeType.equals("WI_TREE_ROOT") || nodeType.equals("WI_AFF_OBJ_ROOT") || 
		   nodeType.equals("WI_AFF_OBJ_SUBTYPE_ROOT") || nodeType.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT") || 
		   nodeType.equals("WI_ATTACH_ROOT") || nodeType.equals("WI_LINK_ROOT") ||
		   nodeType.equals("WI_ASSO_PROD_ROOT")) { 
		  status = false;	  
		} else {
		  status = true;		
		}
		
		// Enabled and valid always take the same value, so a disabled header is also reported as
		// invalid.
		setEnabled(status);
		setValid(status);
    }
}
