package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * SingleEObjectEvent
 *
 * General event carrying a single tree node
 */
public class SingleEObjectEvent extends java.util.EventObject
{
    /**
     * Holds the single node for the event, which may be null.
     */
    private ECOTreeNode _object = null;

    /**
     * Constructor
     *
     * @param source  the source Object for that event
     * @param object the node selected
     */
    public SingleEObjectEvent(Object source, ECOTreeNode object)
    {
        super(source);
        _object = object;
    }

    /**
     * Returns the node associated to the event
     *
     * @return    ECOTreeNode
     */
    protected final ECOTreeNode getObject()
    {
        // Protected and final: only subclasses can read the node, and they cannot override this
        // accessor.
        return _object;
    }

}
