/*
 * Enables and validates the related-ECO graph command only when the selected node is of the ECO
 * type or the related-EC root type; the valid and enabled states are always set to the same value.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

public class ShowRelatedECOGraphHeader extends
		TreeSelectionDependentHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public void ecoTreeNodeSelected(ECOTreeSelectionEvent pEvent) {
		ECOTrace.println("++++++++++ ShowRelatedECOGraphHeader is called!!!  ++++++++++", 5);

		ECOTreeNode nodeSelected = pEvent.getSelectedNode();
		String nodeType = nodeSelected.getType();
	    ECOTrace.println("The node type is "+nodeType,5);
		//Tracking back the derived Node
		while (!nodeSelected.getType().equals("ENOVIA_ECO")){
			nodeSelected = (ECOTreeNode)nodeSelected.getParent();
			if (nodeSelected==null) break;
		}
		// Uses the selected node from the event rather than the node found by the loop, so a child
		// of an ECO node gives false.
		boolean isValid = (pEvent.getSelectedNode().getType().equals("ENOVIA_ECO"))||(pEvent.getSelectedNode().getType().equals("ECO_RELATEDEC_ROOT"));
		setValid(isValid);
		setEnabled(isValid);
	}

}
