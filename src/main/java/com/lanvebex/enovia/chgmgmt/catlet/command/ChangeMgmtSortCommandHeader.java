/*
 * Makes the sort command valid and enabled only when the selected node is of type ECO_TREE_ROOT
 * and has at least one child. When the trace is active, it also dumps the selected node.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ChangeMgmtSortCommandHeader extends TreeSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	/**
	 * Enables sorting only on a tree root that has children.
	 * 
	 * @param event ECOTreeSelectionEvent
	 **/
	public void ecoTreeNodeSelected(ECOTreeSelectionEvent event) {

		boolean toBeEnabled = event.getSelectedNode().getType().equals("ECO_TREE_ROOT")
                           && event.getSelectedNode().getChildCount() > 0;

		if (ECOTrace.getActive()) {
			event.getSelectedNode().dump();
		}

		setEnabled(toBeEnabled);
		setValid(toBeEnabled);
	}
}
