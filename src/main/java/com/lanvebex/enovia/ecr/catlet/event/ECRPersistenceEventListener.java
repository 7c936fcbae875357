package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Handles requests to persist node data on the server.
 */
public interface ECRPersistenceEventListener extends EventListener {

    /**
     * Implemented by entity interested in persisting its data on the server.
     *
     * @param event the ECRPersistenceEvent that was fired
     */
     public void workItemsPersistenceEventPerformed(ECRPersistenceEvent event);
}
