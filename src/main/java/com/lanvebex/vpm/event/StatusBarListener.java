package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener used to set a message in the status line.
 */
public interface StatusBarListener extends EventListener {
    /**
     * Receives the message to display; it may be null if the sender passed null.
     */
    public void statusBarPerformed (StatusBarEvent statusBarEvent);
}
