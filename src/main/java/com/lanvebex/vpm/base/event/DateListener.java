package com.lanvebex.vpm.base.event;

import java.util.EventObject;

/*
 *  Listener notified when a date is selected or deselected.
 *
 */
public interface DateListener {
    public void dateSelected(DateEvent dateEvent);
    /**
     * A deselection gets a plain EventObject, so a listener cannot count on a DateEvent or a date
     * here.
     */
    public void dateDeselected(EventObject dateEvent);
}
