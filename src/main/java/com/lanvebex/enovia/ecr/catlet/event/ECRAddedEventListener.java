package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Called once ECRs have been added.
 */
public interface ECRAddedEventListener extends EventListener{

    /**
     * Implemented by the entity interested in being notified that ECRs were added.
     *
     * @param event the ECRAddedEvent that was fired
     */
    public void ECRAdded(ECRAddedEvent event);
}
