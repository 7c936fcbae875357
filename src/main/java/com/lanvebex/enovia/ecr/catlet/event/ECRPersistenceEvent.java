package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/**
 * Asks for a node to be persisted through the named server method.
 */
public class ECRPersistenceEvent extends DynamicSingleEObjectEvent{

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param wi the ECRTreeNode associated with the event
     * @param methodName the name of the server-side method to be called in relation to the object
     * associated with the event
     */
    public ECRPersistenceEvent(Object source, ECRTreeNode wi, String methodName) {

        // Source must be non-null, as EventObject requires.
        super(source, wi, methodName);
    }

    /**
     * Returns the ECRTreeNode associated with the events.
     *
     * @return the ECRTreeNode associated with the events
     */
    public final ECRTreeNode getPersistenceObject() {

        return(getObject());
    }
}
