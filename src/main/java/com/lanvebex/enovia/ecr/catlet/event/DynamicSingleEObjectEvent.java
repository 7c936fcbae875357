package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/**
 * Adds a server-side method name to a SingleEObjectEvent for the node it concerns.
 */
public class DynamicSingleEObjectEvent extends SingleEObjectEvent {

    /**
     * The name of the server-side method that is associated with the event.
     */
    private String _methodName = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param object the object associated with the event
     * @param methodName the name of the server-side method to be called in relation to the object
     * associated with the event
     */
    public DynamicSingleEObjectEvent(Object source, ECRTreeNode object, String methodName){

        // The node may be null, as ECRDynamicPromptEvent passes it.
        super(source, object);
        _methodName = methodName;
    }

    /**
     * Returns the name of the server-side method associated in relation to the object.
     *
     * @return the name of the server-side method associated in relation to the object
     */
    public final String getMethodName(){

        return(_methodName);
    }
}
