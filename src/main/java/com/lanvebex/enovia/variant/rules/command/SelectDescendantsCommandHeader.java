package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Keyword for the 'select descendants' command.
 * This header is updated depending on the current tree selection and
 * tree expansion. It is disabled unless at least one of the selected
 * nodes is expanded.
 *
 */
public class SelectDescendantsCommandHeader extends RuleHeader
    implements TreeSelectionListener, TreeExpansionListener {
	
	/**
	 * Sets the master CATlet and registers this header as an expansion listener.
	 */
	@Override
	public void setMasterCATlet(ICATlet aCATlet) {
		super.setMasterCATlet(aCATlet);
        // The header listens for expansion so that enablement follows collapse and expand, not
        // only selection.
        getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
	}

    /**
     * Removes this command as an expansion listener.
     */
    public void cleanup() {
        // The expansion listener is removed before the parent cleanup, while the tree is still
        // reachable through the CATlet.
        getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
        super.cleanup();
    }

    /**
     * {@inheritDoc}
     * Enables this header when at least one of the selected nodes is expanded.
     */
    protected void updateEnablement() {
    	boolean enabled = false;
        Vector selectedVector = getRulesCATlet().getSelection(EnovTreeNode.class);
        if (selectedVector != null) {
        	for (int i=0; i<selectedVector.size(); i++) {
        		EnovTreeNode selectedNode = (EnovTreeNode) selectedVector.get(i);
            	// An expanded node is required because descendants shown in a collapsed branch
            	// could not be selected.
            	if (selectedNode.isExpanded()) {
            		// Only one node is required to be expanded for this header to be enabled,
            		// then break out of the loop.
            		enabled = true;
            		break;
            	}
        	}
        }
    	setEnabled(enabled);
    }

	/**
	 * Disables the header when the single selected node is the collapsed one;
	 * otherwise, when the selection is not a single node, recomputes the enablement.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
        Vector selectedVector = getRulesCATlet().getSelection(EnovTreeNode.class);
        if (selectedVector != null && selectedVector.size() == 1) {
        	// With one selected node, only a collapse of that same node affects enablement;
        	// collapsing another node leaves the state unchanged.
        	if (selectedVector.get(0).equals(event.getPath().getLastPathComponent()))
        		setEnabled(false);
        }
        else updateEnablement();
	}

	/**
	 * Enables the header when the single selected node is the expanded one;
	 * otherwise, when the selection is not a single node, recomputes the enablement.
	 */
	public void treeExpanded(TreeExpansionEvent event) {
        Vector selectedVector = getRulesCATlet().getSelection(EnovTreeNode.class);
        if (selectedVector != null && selectedVector.size() == 1) {
        	// With one selected node, only expanding that node enables the header.
        	if (selectedVector.get(0).equals(event.getPath().getLastPathComponent()))
        		setEnabled(true);
        }
        else updateEnablement();
	}

}
