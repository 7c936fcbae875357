package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventObject;

/**
 * Pairs a server-side method name and its arguments with the handler that gets the result back.
 */
public class CommunicationEvent extends EventObject {

    /**
     * The name of the server-side method associated with the communication event.
     */
    private String methodName = null;

    /**
     * The array of Objects used a parameters of the server-side method associated with
     * the communication event.
     */
    private Object[] parameters = null;

    /**
     * The CallbackHandler through which to return the results of the server-side method
     * associated with the communication event.
     */
    private CallbackHandler handler = null;

    /**
     * Constructor.
     *
     * @param source the object whose state changes trigger the event
     * @param methodName the name of the server-side method associated with the communication event
     * @param parameters the array of Objects used a parameters of the server-side method
     * associated with the communication event
     * @param handler the CallbackHandler through which to return the results of the server-side
     * method associated with the communication event
     */
    public CommunicationEvent(Object source, String methodName, Object[] parameters, CallbackHandler handler) {

        // EventObject throws IllegalArgumentException when source is null.
        super(source);
        this.methodName = methodName;
        this.parameters = parameters;
        this.handler    = handler;
    }

    /**
     * Returns the array of Objects used a parameters of the server-side method
     * associated with the communication event.
     *
     * @return the array of Objects used a parameters of the server-side method
     * associated with the communication event
     */
    public Object[] getParameters() {

        // The array is returned as stored, not copied.
        return(parameters);
    }

    /**
     * Returns the name of the server-side method associated with the communication event.
     *
     * @return the name of the server-side method associated with the communication event
     */
    public String getMethodName() {

      return(methodName);
    }

    /**
     * Returns the results of the server-side call associated with the communication event through the
     * registered CallbackHandler.
     *
     * @param result the value returned from the server-side method call
     */
    public void returnResults(ServerResult result) {

        // Throws NullPointerException if the event was built with a null handler.
        handler.resultsReceived(result);
    }
}
