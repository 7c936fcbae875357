package com.lanvebex.vpm.event;

/**
 * Objects capable of sending TransferObjectEvent
 */
public interface TransferObjectSource {

    /**
     * An object is subscribing to receive TransferObjectEvent sent by this
     * source.
     *
     * @param transferObjectListener TransferObjectListener
     */
    void addTransferObjectListener(TransferObjectListener transferObjectListener);

    /**
     * An object is unsubscribing to not receive TransferObjectEvent anymore.
     *
     * @param transferObjectListener TransferObjectListener
     */
    void removeTransferObjectListener(TransferObjectListener transferObjectListener);
    
    /**
     * Fire a TransferObjectEvent.
     *
     * @param e TransferObjectEvent
     */
    void fireTransferObjectEvent(TransferObjectEvent e);
}
