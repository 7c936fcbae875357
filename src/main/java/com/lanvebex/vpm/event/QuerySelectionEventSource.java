package com.lanvebex.vpm.event;

/**
 * Objects capable of sending QuerySelectionEvent
 */
public interface QuerySelectionEventSource {

    /**
     * An object is subscribing to receive QuerySelectionEvent sent by this
     * source.
     *
     * @param selectionListener QuerySelectionListener
     */
    void addQuerySelectionListener(QuerySelectionListener selectionListener);

    /**
     * An object is unsubscribing to not receive QuerySelectionEvent anymore.
     *
     * @param selectionListener QuerySelectionListener
     */
    void removeQuerySelectionListener(QuerySelectionListener selectionListener);
    
    /**
     * Fire a QuerySelectionEvent.
     *
     * @param e QuerySelectionEvent
     */
    void fireQuerySelectionEvent(QuerySelectionEvent e);
}
