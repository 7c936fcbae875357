package com.lanvebex.enovia.ecr.catlet.event;

/**
 * Receives the server result of a call started through a CommunicationEvent.
 */
public interface CallbackHandler {

    /**
     * Implemented by entity that originated the communication interested in receiving the
     * return value of a server-side method call it initiated.
     *
     * @param result the value returned by the server
     */
    public void resultsReceived(ServerResult result);
}
