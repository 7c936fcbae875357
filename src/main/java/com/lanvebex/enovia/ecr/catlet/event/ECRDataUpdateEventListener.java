package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Called after a node's data was refreshed from the server.
 */
public interface ECRDataUpdateEventListener extends EventListener {

    /**
     * Implemented by entity interested in updating its data with new data from the server.
     *
     * @param event the ECRDataUpdateEvent that was fired
     */
    public void wiDataUpdated(ECRDataUpdateEvent event);
}
