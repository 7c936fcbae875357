package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * DisassembleHierECO Header.
 * 
 */
public class DisassembleHierECOHeader extends TreeSelectionDependentHeader {
    /**
     * Trace object.
     */
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * Called by the listener whenever a node is selected.
     * @param e an ECOTreeSelectionEvent object
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
        ECOTrace.println("++++++++++ DisassembleHierECOHeader is called!!!  ++++++++++",5);
		boolean flag = false;
		// No null check on the selected node; a selection event with no node would throw here.
		ECOTreeNode node = e.getSelectedNode();
		String nodeType =  node.getType();
		ECOTrace.println("The node type is " + nodeType,5);
		// scan up the tree till we find its parent ECO 
		while (!node.getType().equals("ENOVIA_ECO"))
			{
				if (node.getParent() == null)
					break;
				node = (ECOTreeNode)node.getParent();
			}

			// Enabled only for a hierarchy link under an unreleased ECO.
			if (e.getSelectedNode().isHierarchyRelatedECOType()  && !node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
			{
				flag = true;
			}


			setEnabled(flag);
			setValid(flag);                
    } 
}
