/*
 * Decides whether the header's command can be offered for the tree node just selected. It is
 * offered only when that node is an action not yet marked completed and the client runs on
 * Windows; each selection event recomputes both the enabled and the valid flags.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

public class ImportSmartBOMnewBOMHeader extends TreeSelectionDependentHeader 
{
	private Trace WITrace = Trace.getInstance("ActionTrace");

	//-----------------------------------------------------------------------
	/** 
	 * invoked when a node of the  tree is selected
	 * @param evt The treeSelectionEvent to dispatch.
	 */
	public void wiTreeNodeSelected(WITreeSelectionEvent evt)
	{
		WITrace.println("++++++++++  ImportSmartBOMnewBOMHeader  ++++++++++", 5);
		WITreeNode wiNode = evt.getSelectedNode();
		String nodeType = wiNode.getType();
		WITrace.println("The node type is " + nodeType, 5);
		boolean status=false;
				
		
		// True only for node type "ENOVIA_AFLAction" when "C508_isCompleted" is not exactly
		// "TRUE"; the comparison is case-sensitive, so "true" still counts as not completed.
		status = (wiNode.getType().equals("ENOVIA_AFLAction") && !(wiNode.getStringValue("C508_isCompleted").equals("TRUE")));

		// only available on Windows
		String currentPlatformOS = System.getProperty( "os.name" );
		// Compares the first seven characters of the OS name, ignoring case, so "Windows 10"
		// passes and "Linux" forces status to false even for an open action.
		if (!currentPlatformOS.regionMatches(true, 0, "windows", 0, 7)) {
			status = false;
		}

		this.setEnabled( status );
		this.setValid( status );
	}
}
