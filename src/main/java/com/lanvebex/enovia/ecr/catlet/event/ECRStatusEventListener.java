package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Receives ECR status events.
 */
public interface ECRStatusEventListener extends EventListener{

    /**
     * Implemented by listener wanting to know about ECRStatusEvent.
     *
     * @param event the ECRStatusEvent to be processed
     */
    public void wiStatus(ECRStatusEvent event);
}
