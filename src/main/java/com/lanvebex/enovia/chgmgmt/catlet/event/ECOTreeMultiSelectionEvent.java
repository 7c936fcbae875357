package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeMultiSelectionEvent
 *
 * Event fired when several nodes in the ECO tree are selected
 *
 */
public class ECOTreeMultiSelectionEvent extends java.util.EventObject{

    /**
     * The lead node is stored on its own and is not required to be an element of selectedNodes.
     */
    private ECOTreeNode leadSelNode = null;
    private ECOTreeNode[] selectedNodes = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     *
     * @param leadNode the lead selected node
     *
     * @param selectedNodes the selected nodes
     */
    public ECOTreeMultiSelectionEvent(Object source, ECOTreeNode leadNode, ECOTreeNode[] selectedNodes) {
    		super(source);
            this.leadSelNode = leadNode;
    		this.selectedNodes = selectedNodes;
    }

    /**
     *  Method getSelectedNodes: accessor method for returning the selected tree
     *  nodes
     *
     *@return    ECOTreeNode[]
     */
    public ECOTreeNode[] getSelectedNodes()  {
    	// The array held by the event is returned as is, so changes a caller makes to it are seen
    	// by other listeners.
    	return selectedNodes;
    }
    
    public ECOTreeNode getLeadNode() {
        return leadSelNode;
    }
}
