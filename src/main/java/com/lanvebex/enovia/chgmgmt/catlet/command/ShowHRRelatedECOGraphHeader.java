/*
 * Enables and validates the HR-related graph command only when the selected node is of the ECO
 * type or the related-EC root type. Any other type, including children of an ECO node, disables
 * it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ShowHRRelatedECOGraphHeader extends
		TreeSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent pEvent) {
		ECOTrace.println("++++++++++ ShowHRRelatedECOGraphHeader is called!!!  ++++++++++", 5);
		ECOTreeNode nodeSelected = pEvent.getSelectedNode();
		String nodeType = nodeSelected.getType();
	    ECOTrace.println("The node type is "+nodeType,5);
		// Walks up the parents until an ECO-type node is found, and ends at null if none exists.
		while (!nodeSelected.getType().equals("ENOVIA_ECO")){
			nodeSelected = (ECOTreeNode)nodeSelected.getParent();
			if (nodeSelected==null) break;
		}
		// Checks only the event's selected node; the ancestor found by the loop does not change
		// the result.
		boolean isValid = (pEvent.getSelectedNode().getType().equals("ENOVIA_ECO"))||(pEvent.getSelectedNode().getType().equals("ECO_RELATEDEC_ROOT"));
		setValid(isValid);
		setEnabled(isValid);
	}

}
