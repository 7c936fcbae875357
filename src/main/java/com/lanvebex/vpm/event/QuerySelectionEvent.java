package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

import java.util.Vector;

/**
 * Event used to retrieved selected objects.
 */
public class QuerySelectionEvent extends BusEvent {
    
    /**
     * Vector of XNode.
     */
    public Vector selection = null;
    
    /**
     * Constructor to create QuerySelectionEvent with some default
     * values.
     * 
     * @param source Source of this event.
     * @param topic Topic of the event.
     * @param messageKey message key
     */
    public QuerySelectionEvent (Object source, String topic, String messageKey) {
        // The selection stays null until a caller assigns the public field.
        super(source, topic, messageKey);
    }

    /**
     * Get the vector of selected objects.
     * 
     * @return Vector of XNode.
     */
    public Vector getSelection() {
        // Returns the live vector or null; receivers share it with the sender.
        return selection;
    }
}
