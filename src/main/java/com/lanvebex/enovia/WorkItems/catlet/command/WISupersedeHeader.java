package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/** 
 * The <b> WISupersedeHeader </b> enables the supersede command
 * if the selected node is a workitem action that is not completed.
 * This class extends TreeSelectionDependentHeader.
 */
public class WISupersedeHeader extends TreeSelectionDependentHeader
{

/** 
 * Sets the activity to be the current selected node. Will enable
 * it if it is a workitem action and its not a 
 * completed activity. 
 *		@param	ev The actual tree selection event.
 */

	public void wiTreeNodeSelected(WITreeSelectionEvent ev )
	{
		// Enabled only for an ENOVIA_AFLAction node whose C508_isCompleted value is not exactly
		// "TRUE"; the match is case sensitive, unlike the paste split check.
		WITreeNode node = ev.getSelectedNode();
		boolean enabled = node.getType().equals("ENOVIA_AFLAction") && !node.getStringValue("C508_isCompleted").equals("TRUE")
		                       ;
		setEnabled(enabled);
		setValid(enabled);
	}
}
