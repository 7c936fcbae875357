package com.lanvebex.v5jsystem.v5jsymonitor;

/**
 * This interface is the actual API methods defined by the CATMonitor
 * to define a data receiver for streamed traces.
 * The listener itself is intended to relay streamed messages on some
 * writing media, like socket, file, file descriptor, database, net slot...
 * The default buffering and flushing behavior is chosen by the implement
 * of the interface.
 */
public interface CATIMonitorListener
{

    /**
     * This won't surprise you, but prints a line on the relative media.
     * @param message the fully formatted line to print
     */
    void writeToClient(String message);
}
