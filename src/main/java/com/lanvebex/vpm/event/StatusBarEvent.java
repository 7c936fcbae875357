package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;

/**
 * Event used to set the message in the status line
 */
public class StatusBarEvent extends BusEvent {

    private String message;
    
    public StatusBarEvent(Object o, String nodeMessage) {
        // The topic is always "StatusBarEvent" and the message key is always null, whatever the
        // source.
        super (o,"StatusBarEvent", null);
        message = nodeMessage;
    }
    public String getMessage() {
        return message;
    }
}
