package com.lanvebex.catweb.event;

/**
 * This interface is used by all class that handel DMU event.  
 *
 *
 */
public interface CATIAV5Listener {
    /**
     * Called once for each event sent to this listener.
     */
    void CATIAV5EventPerformed(CATIAV5Event event);
}
