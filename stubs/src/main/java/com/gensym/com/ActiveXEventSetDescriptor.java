/*
 * Stand-in for com.gensym.com.ActiveXEventSetDescriptor of the Gensym ActiveX bridge: a bean
 * event set that is also an ActiveX outgoing interface, with its interface id and the dispatch id
 * of each listener method (same order as the method names).
 */
package com.gensym.com;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class ActiveXEventSetDescriptor extends EventSetDescriptor {

    private final Guid interfaceID;
    private final int[] dispatchIDs;

    public ActiveXEventSetDescriptor(Class sourceClass, Guid interfaceID, String eventSetName,
                                     Class listenerType, String[] listenerMethodNames,
                                     int[] dispatchIDs, String addListenerMethodName,
                                     String removeListenerMethodName)
        throws IntrospectionException {
        super(sourceClass, eventSetName, listenerType, listenerMethodNames,
              addListenerMethodName, removeListenerMethodName);
        if (dispatchIDs.length != listenerMethodNames.length) {
            throw new IntrospectionException(eventSetName + ": " + listenerMethodNames.length
                                             + " methods but " + dispatchIDs.length + " dispatch ids");
        }
        this.interfaceID = interfaceID;
        this.dispatchIDs = dispatchIDs.clone();
    }

    public Guid getInterfaceID() {
        return interfaceID;
    }

    /** Dispatch ids of the listener methods, in the order of their names. */
    public int[] getDispatchIDs() {
        return dispatchIDs.clone();
    }
}
