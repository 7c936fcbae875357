/*
 * Callback for receiving ReporterV5Event notifications; ReporterV5Command implements it.
 */
package com.lanvebex.catweb.reporterv5.event;

import java.util.EventListener;

public interface ReporterV5Listener extends EventListener
{
    void processReporterV5(ReporterV5Event event);
}
