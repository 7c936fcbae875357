package com.lanvebex.catweb.base.event;

import java.util.EventListener;

/**
 * Separate callbacks for showing and clearing the waiting cursor, each given the CursorEvent.
 */
public interface CursorListener extends EventListener {
    public void displayWaitingCursor(CursorEvent evt);
    public void displayNonWaitingCursor(CursorEvent evt);
}
