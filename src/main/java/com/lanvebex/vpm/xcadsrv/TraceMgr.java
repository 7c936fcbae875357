package com.lanvebex.vpm.xcadsrv;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.utils.MessageLogger;

/**
 * CATAppletServer trace manager.
 */
public class TraceMgr
{
    /**
     * Activate trace.
     */
    static void activate()
    {
        // Sets the JVM-wide "debug" system property; it affects every component in the process
        // that reads it, not just this manager.
        System.setProperty("debug", "true");
    }

    // --- object members ---

    /**
     * The message logger instance.
     */
    private MessageLogger _logger;

    /**
     * Constructs the trace manager.
     * @param logger the CATAppletServer's message logger
     */
    public TraceMgr(MessageLogger logger)
    {
        _logger = logger;
    }

    /**
     * Activates specified trace domains.
     * @param trcLst list of domains to activate
     */
    public void activate(String[] trcLst)
    {
        // A null list throws NullPointerException; an empty list activates nothing and logs
        // nothing.
        for (int i=0; i<trcLst.length; i++)
        {
            // Each domain is activated before it is logged, so the log line confirms the call
            // returned.
            Trace.getInstance(trcLst[i]).setActive(true);
            _logger.logln("Activated trace " + trcLst[i]);
        }
    }
}
