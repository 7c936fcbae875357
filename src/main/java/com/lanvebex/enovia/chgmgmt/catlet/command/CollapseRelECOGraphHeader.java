/*
 * Makes the collapse command valid and enabled exactly when the graph node in the selection event
 * reports itself expanded. Any other selection disables it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.GraphNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.GraphNodeSelectedEvent;

public class CollapseRelECOGraphHeader extends GraphSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	/**
	 * Enables collapsing only on an expanded graph node.
	 *
	 * @param e
	 */
	public void graphNodeSelected(GraphNodeSelectedEvent e)
	{
		ECOTrace.println( "++++++++++ CollapseLinksGraphHeader is called!!!  ++++++++++", 5);

		GraphNode node = e.getSelectedNode();

		ECOTrace.println( "Selected node obtained", 5);

		boolean toBeEnabled = node.isExpanded();

		setValid(toBeEnabled);
		setEnabled(toBeEnabled);
}


}
