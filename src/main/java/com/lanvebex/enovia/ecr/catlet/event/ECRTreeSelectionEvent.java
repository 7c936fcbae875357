/*
 * Event that pairs a source with the ECR tree node just selected. ECRTreeSelectionEventListener
 * implementations such as TreeSelectionDependentHeader receive it through wiTreeNodeSelected. The
 * node is fixed at construction because there is no setter.
 */
package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/**
 * ECRTreeSelectionEvent
 *
 * Event fired when a given node in the ECR tree is selected
 *
 */
public class ECRTreeSelectionEvent extends java.util.EventObject{

    /**
     * Holds the selected node, which may be null if none was given.
     */
    private ECRTreeNode selectedNode = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     */
    public ECRTreeSelectionEvent(Object source, ECRTreeNode selectedNode) {
        super(source);
        // Stored as given; no check is made for null.
        this.selectedNode = selectedNode;
    }

    /**
     *  Method getSelectedNode: accessor method for returning the selected tree
     *  node
     *
     *@return    ECRTreeNode
     */
    public ECRTreeNode getSelectedNode() {
        return selectedNode;
    }

}
