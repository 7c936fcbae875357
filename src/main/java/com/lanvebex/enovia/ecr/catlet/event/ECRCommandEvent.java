package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

/**
 * Command event with an optional second node in addition to the main one.
 */
public class ECRCommandEvent extends DynamicSingleEObjectEvent {

    /**
     * The extra object (in addition to the normal object) associated with the event,
     * which may be null.
     */
    private ECRTreeNode _extraobject = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param object the object associated with the event
     * @param extraObject the extra object (in addition to the normal object) associated with the event,
     * which may be null
     * @param methodName the name of the server-side method to be called in relation to the object associated
     * with the event
     */
    public ECRCommandEvent(Object source, ECRTreeNode object, ECRTreeNode extraObject, String methodName) {

        super(source, object, methodName);
        _extraobject = extraObject;
    }

    /**
     * @return the Object associated with the event
     */
    public final ECRTreeNode getCommandObject() {

        // Same node as getObject, exposed under a command-specific name.
        return(getObject());
    }

    /**
     * @return the extra object (in addition to the normal object) associated with the event,
     * which may be null
     */
    public final ECRTreeNode getExtraObject() {

        return(_extraobject);
    }
}
