/*
 * Enables sorting only when the selected node is the tree root and has at least one child. A root
 * without children, or any other node, disables it.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class SortECRCommandHeader extends TreeSelectionDependentHeader
{
	private Trace ECRTrace = Trace.getInstance("ECRTrace");

	public void wiTreeNodeSelected(ECRTreeSelectionEvent tevent)
	{
		ECRTreeNode selnode = tevent.getSelectedNode();
		boolean bvalid = selnode.getType().equals("ECR_TREE_ROOT") && (selnode.getChildCount() > 0);

		// The node dump happens only while this trace is active.
		if(ECRTrace.getActive())
			selnode.dump();

		setEnabled(bvalid);
		setValid(bvalid);
	}
}
