package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeNodeDeletedEvent
 *
 * Event fired when a given node in the ECO tree is deleted
 *
 */
public class ECOTreeNodeDeletedEvent extends java.util.EventObject{

    /**
     * The node may be null; toString would then throw, but getNode simply returns null.
     */
    private ECOTreeNode _node = null;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     *
     * @param theNode the node that was deleted
     */
    public ECOTreeNodeDeletedEvent(Object source, ECOTreeNode theNode) {
        super(source);
        _node = theNode;
    }

    /**
     *  Method getNode: accessor method for returning the deleted node
     *
     *@return    ECOTreeNode
     */
    public ECOTreeNode getNode() {
        return _node;
    }

    /**
     * The text is built from the node's type and name, so a null node throws NullPointerException
     * here.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("TYPE [");
        buf.append(_node.getType());
        buf.append("] ID [");
        buf.append(_node.getName());
        buf.append("]");
        return "com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent[" +
                buf.toString() +
                "]";
    }
}
