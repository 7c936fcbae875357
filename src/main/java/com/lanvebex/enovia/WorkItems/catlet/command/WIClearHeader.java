/*
 * Enables and validates the clear header only for a tree root that has children, or for an action
 * node.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/**
 * <B>WIClearHeader Class</b>
 *
 *
 */

public class WIClearHeader extends TreeSelectionDependentHeader
{
	/**
	 * Invoked when a WI tree node get selected.
	 */
	public void wiTreeNodeSelected(WITreeSelectionEvent event) 
	{
		// For example, a root with zero children gives false and clear stays disabled.
		boolean status = ((event.getSelectedNode().getType().equals("WI_TREE_ROOT") && (event.getSelectedNode().getChildCount() > 0))
				|| event.getSelectedNode().getType().equals("ENOVIA_AFLAction"));
		
		setEnabled(status);
		setValid(status);
	}
}
