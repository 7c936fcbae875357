package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Listeners perform the named server call and report back through
 * CommunicationEvent.returnResults.
 */
public interface CommunicationEventListener extends EventListener{

    /**
     * Implemented by those elements of the application interested in communication with the
     * server.
     *
     * @param event the CommunicationEvent that indicates the server-side method that is to be
     * called and the parameters that are to be used
     */
    public void communicationEventReceived(CommunicationEvent event);
}
