package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener used to dispatch a TransferObjectEvent.
 */
public interface TransferObjectListener extends EventListener {
    /**
     * Receives a transfer event; its fields may still hold their defaults.
     */
    public void transferObjectPerformed (TransferObjectEvent transferObjectEvent);
}
