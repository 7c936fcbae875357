package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

public interface ECRSubObjectAddedEventListener extends EventListener{

    /**
     * Implemented by the entity interested in adding subobject.
     *
     * @param event the ECRSubObjectAddedEvent that was fired
     */
    public void wiSubObjectAdded(ECRSubObjectAddedEvent event);
}
