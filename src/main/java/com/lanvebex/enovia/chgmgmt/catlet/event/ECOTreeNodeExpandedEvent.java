package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * ECOTreeNodeExpandedEvent
 *
 * Event fired when a given node in the ECO tree is expanded/collapsed
 *
 */
public class ECOTreeNodeExpandedEvent extends java.util.EventObject{

    private ECOTreeNode _node = null;
    /**
     * Defaults to true, so an event made with the two-argument constructor always reports an
     * expansion.
     */
    private boolean _expand = true;

    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     *
     * @param theNode the newly expanded/collapsed node
     */
    public ECOTreeNodeExpandedEvent(Object source, ECOTreeNode theNode) {
        // This constructor leaves _expand at true; collapses must use the three-argument form.
        super(source);
        _node = theNode;
    }
    /**
     * Constructor.
     *
     * @param source  the source OBject for this event
     *
     * @param theNode the newly expanded/collapsed node
     *
     * @param expanded is set if we're expanding the node, false if collapsing
     */
    public ECOTreeNodeExpandedEvent(Object source, ECOTreeNode theNode, boolean expanded) {
        super(source);
        _node = theNode;
        // True means the node was expanded and false means it was collapsed.
        _expand = expanded;
    }

    /**
     *  Method getNode: accessor method for returning the newly expanded/collapsed node
     *
     *@return    ECOTreeNode
     */
    public ECOTreeNode getNode() {
        return _node;
    }

    /**
     *  Method getExpanded: accessor method for returning the expanded state
     *
     *@return    boolean, true if expanded, false if collapsed
     */
    public boolean getExpanded() {
        return _expand;
    }

    /**
     * Like the deleted event, this dereferences _node and throws if the event was built with a
     * null node.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer("TYPE [");
        buf.append(_node.getType());
        buf.append("] ID [");
        buf.append(_node.getName());
        buf.append("]");
        return "com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent[" +
                buf.toString() +
                "]";
    }
}
