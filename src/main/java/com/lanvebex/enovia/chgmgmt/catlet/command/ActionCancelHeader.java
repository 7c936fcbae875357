package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;

/**
 * Action cancel command header. 
 */
public class ActionCancelHeader extends TreeSelectionDependentHeader {
	
    /**
     * Enabled only for an action that is not released. A missing C508_isReleased value throws
     * NullPointerException here.
     */
    public void ecoTreeNodeSelected(ECOTreeSelectionEvent e) {
		ECOTreeNode node = e.getSelectedNode();
		// only enables if ECOTreeNode is action and not released
		boolean en = (node.getType().equals("ENOVIA_AFLAction") && !node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE"));
        setEnabled(en);
        setValid(en);
    }
	

}
