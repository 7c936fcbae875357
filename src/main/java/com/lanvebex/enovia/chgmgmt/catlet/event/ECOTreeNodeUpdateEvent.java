package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeNodeUpdateEvent
 *
 * Event fired when a tree node is updated
 *
 */
public class ECOTreeNodeUpdateEvent extends java.util.EventObject{

    /**
     * Holds the updated node, which may be null.
     */
    private ECOTreeNode eco = null;

    public ECOTreeNodeUpdateEvent(Object source, ECOTreeNode theNode) {
        super(source);
        eco = theNode;
    }

    public ECOTreeNode getTreeNode() {
        return eco;
    }
}
