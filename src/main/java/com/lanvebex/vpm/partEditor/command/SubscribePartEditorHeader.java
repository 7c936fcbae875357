package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

/**
 * The Bean implementation for the part editor subscription. <br>
 * This header determines whether or not the command should be enabled.
 * This command is enabled when just one node, other than the root, is selected.
 * 
 */
public class SubscribePartEditorHeader extends CmdHeader implements partTreeNodeEventListener{

    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	// Disabled until a selection event arrives, since no node is selected yet when the catlet is
	// attached.
	setEnabled(false);
        ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
	
    }

    public void cleanup() {
	((partEditorCATlet)getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
	super.cleanup();
    }     

    /**
     * Event type 20 always disables; type 40 enables only for a single selected node that is not
     * the root; other types leave the state unchanged.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent event) {
	partEditorModel.partEditorTrace.println("in SubscribePartEditorHeader::partTreeNodeActionPerformed",5);
	switch(event.getType()) {
	case 20: 
	    setEnabled(false);
	    break;
	case 40:
	    if (event.getTreeNode().getType().equals("PART_TREE_ROOT"))
		setEnabled(false);
	    else {
		int selNodesCount = ((partEditorCATlet)getMasterCATlet()).getTreeSubModel().getSelectedNodes().length;
		// Multi-selection disables the command: with two nodes selected, the count is 2 and the
		// command is disabled.
		if (selNodesCount > 1)
		    setEnabled(false);
		else 
		    setEnabled(true);
	    }
    	    break;
	default:
	    break;
        }
    }
}
