/*
 * Callback contract invoked with a QueryFiltersEvent carrying query filters and object type.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * EventListener to handle QueryFiltersEvent.
 */
public interface QueryFiltersListener extends EventListener {
    public void queryFiltersPerformed (QueryFiltersEvent queryFiltersEvent);
}
