package com.lanvebex.vpm.report.catlet.event;

import java.util.EventListener;

/**
 * ReportSelectEventListener is the interface that needs to be implemented by the
 * recipient of the ReportSelectEvent.
 * <p>
 * The Listener must implement this interface to inform the listener of the
 * report selection event.
 */
public interface ReportSelectEventListener extends EventListener {
    /**
     * Method called by the event sender. The listener then knows how to
     * handle the event.
     * 
     * @param evt
     *            The event data.
     */
    public void reportSelectPerformed(ReportSelectEvent evt);

}
