package com.lanvebex.vpm.report.catlet.event;

import com.lanvebex.vpm.report.catlet.object.ReportAdhocObject;

import java.util.EventObject;

/**
 * ReportSelectEvent is an event that is delivered to an adhoc select Listener
 * whenever the adhoc selection is being used.
 */
public class ReportSelectEvent extends EventObject {
    /**
     * Stays null when the one-argument constructor is used and setData is never called.
     */
    private ReportAdhocObject   _reportAdhocObject = null;

    /**
     * Creates an event to be delivered using the event delivery system - the
     * data will be added at a later stage.
     * 
     * @param source
     *            The object that is firing the event.
     */
    public ReportSelectEvent(Object source) {
        super(source);
    }

    /**
     * Creates an event to be delivered using the event delivery system.
     * 
     * @param source
     *            The object that is firing the event.
     * @param data
     *            The data...
     */
    public ReportSelectEvent(Object source, ReportAdhocObject data) {
        super(source);
        // Uses the same setter as the one-argument path, so the data is stored the same way in
        // both cases.
        setData(data);
    }

    /**
     * Sets the ReportAdhocObject that is used as the data
     * 
     * @param data
     *            The model.
     */
    public void setData(ReportAdhocObject data) {
        _reportAdhocObject = data;
    }

    /**
     * Return the ReportAdhocObject that is used as the data
     * 
     * @return The model.
     */
    public ReportAdhocObject getData() {
        return _reportAdhocObject;
    }
}
