package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/**
 * Called just before a dynamic prompt is shown.
 */
public interface ECRDynamicPromptEventListener extends EventListener {

    /**
     * Implemented by entity wishing to be notified that a dynamic prompt is about to happen.
     *
     * @param event the ECRDynamicPromptEvent that has been fired
     */
    public void wiDynamicPrompt(ECRDynamicPromptEvent event);
}
