package com.lanvebex.vpm.event;

/**
 * Objects capable of sending QueryFiltersEvent
 */
public interface QueryFiltersEventSource {

    /**
     * An object is subscribing to receive QueryFiltersEvent sent by this
     * source.
     *
     * @param filtersListener QueryFiltersListener
     */
    void addQueryFiltersEventListener(QueryFiltersListener filtersListener);

    /**
     * An object is unsubscribing to not receive QueryFiltersEvent anymore.
     *
     * @param filtersListener QueryFiltersListener
     */
    void removeQueryFiltersEventListener(QueryFiltersListener filtersListener);
    
    /**
     * Fire a QueryFiltersEvent.
     *
     * @param e QueryFiltersEvent
     */
    void fireQueryFiltersEvent(QueryFiltersEvent e);
}
