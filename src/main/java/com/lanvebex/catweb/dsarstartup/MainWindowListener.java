package com.lanvebex.catweb.dsarstartup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Consumes events from the main Frame
 */
class MainWindowListener extends WindowAdapter {

    /**
     * Event dispatcher from Window
     * @param evt the received event.
     */
    public void windowClosing(WindowEvent evt)
    {
        // Closing the main window ends the whole JVM with status 0.
        System.exit(0);
    }
}
