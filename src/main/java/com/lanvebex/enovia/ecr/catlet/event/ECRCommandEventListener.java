package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Receives ECR command events.
 */
public interface ECRCommandEventListener extends EventListener{
    
    /**
     * Implemented by listener wanting to know about ECRCommandEvent.
     *
     * @param event the ECRCommandEvent to be processed
     */
    public void wiCommandPerformed(ECRCommandEvent event);
}
