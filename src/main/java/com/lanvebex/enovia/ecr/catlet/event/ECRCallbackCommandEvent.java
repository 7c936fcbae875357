package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.command.ECRCommandCallback;

/**
 * Command event that carries a callback; its extra object is always null.
 */
public class ECRCallbackCommandEvent extends ECRCommandEvent {

    /**
     * The ECRCommandCallback associated with the event.
     */
    private ECRCommandCallback _callback = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param object the object associated with the event
     * @param methodName the name of the server-side method to be called in relation to the object associated with the event
     * @param callback the ECRCommandCallback associated with the event.
     */
    public ECRCallbackCommandEvent(Object source, ECRTreeNode object, String methodName, ECRCommandCallback callback) {

        // Passes null for the extra object.
        super(source, object, null, methodName);
        _callback = callback;
    }

    /**
     * @return the ECRCommandCallback associated with the event
     */
    public final ECRCommandCallback getCallback() {

        return(_callback);
    }
}
