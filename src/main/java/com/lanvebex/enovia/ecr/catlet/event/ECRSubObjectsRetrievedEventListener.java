package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Called when sub-objects have been retrieved for a root.
 */
public interface ECRSubObjectsRetrievedEventListener extends EventListener{

    /**
     * Implemented by the entity interested in adding subobjects to root.
     *
     * @param event the ECRSubObjectsRetrievedEvent that was fired
     */
    public void wiSubObjectsRetrieved(ECRSubObjectsRetrievedEvent event);
}
