/*
 * Listener with one callback that receives a SearchBoxEvent on display.
 */
package com.lanvebex.catweb.reporterv5.event;

import java.util.EventListener;

public interface SearchBoxListener extends EventListener
{
    void displayActivated(SearchBoxEvent event);
}
