package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeSelectionEvent
 *
 * Event fired when a given node in the ECO tree is selected
 *
 */
public class ECOTreeSelectionEvent extends java.util.EventObject{

    /**
     * Holds the selected node, which may be null if none was given.
     */
    private ECOTreeNode selectedNode = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     */
    public ECOTreeSelectionEvent(Object source, ECOTreeNode selectedNode) {
        super(source);
        // Stored as given; no check is made for null.
        this.selectedNode = selectedNode;
    }

    /**
     *  Method getSelectedNode: accessor method for returning the selected tree
     *  node
     *
     *@return    ECOTreeNode
     */
    public ECOTreeNode getSelectedNode() {
        return selectedNode;
    }

}
