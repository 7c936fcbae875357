package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * DeleteMoveECO Header.
 * 
 */
public class DeleteMoveECOHeader extends TreeSelectionDependentHeader {
    /**
     * Trace object.
     */
    private Trace ECOTrace = Trace.getInstance("ECOTrace");
    /**
     * Called by the listener whenever a node is selected.
     * @param e an ECOTreeSelectionEvent object
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
        ECOTrace.println("++++++++++ DeleteMoveECOHeader is called!!!  ++++++++++",5);
	boolean flag = false;
	// The selected node is dereferenced without a null check, so this listener assumes a node is
	// always selected.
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

		// Enabled only for a hierarchy link whose owning ECO is not released.
		if (e.getSelectedNode().isHierarchyRelatedECOType()  && !node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"))
		{
			flag = true;
		}


		setEnabled(flag);
		setValid(flag);                
    } 
}
