package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/**
 * MultipleEObjectEvent
 *
 * General event carrying several tree nodes
 */
public class MultipleEObjectEvent extends java.util.EventObject
{
    /**
     * The array is held by reference, so changes the caller makes later are seen here.
     */
    private ECOTreeNode[] _object = null;

    /**
     * Constructor
     *
     * @param source  the source Object for that event
     * @param object the nodes selected
     */
    public MultipleEObjectEvent(Object source, ECOTreeNode[] object)
    {
        super(source);
        _object = object;
    }

    /**
     * Returns the nodes associated to the event
     *
     * @return    ECOTreeNode[]
     */
    protected final ECOTreeNode[] getObject()
    {
        // Protected and final: only subclasses in this package tree can read the nodes, and they
        // cannot override this accessor.
        return _object;
    }

}
