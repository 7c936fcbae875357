/*
 * Is the logging callback that ExaleadServer provides to the web server.
 */
package com.lanvebex.vpm.exaleadsrv;

/**
 * A simple interface receiving log messages.
 *
 */
public interface MessageLogger {

    public void logln(String mess);
}
