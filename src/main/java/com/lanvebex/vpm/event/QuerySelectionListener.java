/*
 * Callback contract invoked with a QuerySelectionEvent whose selection Vector holds XNode objects.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * EventListener to handle QuerySelectionEvent.
 */
public interface QuerySelectionListener extends EventListener {
    public void querySelectionPerformed (QuerySelectionEvent queryFiltersEvent);
}
