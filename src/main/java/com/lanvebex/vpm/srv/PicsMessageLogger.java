/*
 * Declares a one-method callback for writing a log message; PicsServer implements it.
 */
package com.lanvebex.vpm.srv;

public interface PicsMessageLogger
{
    void logln(String msg);
}
