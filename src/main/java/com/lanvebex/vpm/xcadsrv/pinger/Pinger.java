/*
 * Runs a background thread that, at a fixed interval in minutes, asks the VPM connection for a
 * forced liveness check and logs the result. Calling terminate sets a stop flag and interrupts the
 * sleep, so the loop ends without waiting out the interval.
 */
package com.lanvebex.vpm.xcadsrv.pinger;

import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

/**
 * When activated, this class pings the VPM server that CATAppletServer is connected to
 * at the configured interval.
 */
public class Pinger extends Thread
{
    VPMConnection   _vc;
    MessageLogger   _logger;
    int             _interval_ms;
    boolean         _shutdown;

    public Pinger(VPMConnection vc, MessageLogger logger, int min)
    {
        super("Pinger");
        _vc = vc;
        _logger = logger;
        // Converts minutes to milliseconds, for example 5 becomes 300000; run divides by the same
        // factor to log the interval in minutes.
        _interval_ms = min * 60 * 1000;
        _shutdown = false;
    }

    public void run()
    {
        _logger.logln("Pinger started (interval = " + (_interval_ms/(60*1000)) + "m)");
        while (! _shutdown)
        {
            try
            {
                // An interrupt from terminate cuts the sleep short and skips the ping, and the
                // loop then sees the shutdown flag.
                sleep(_interval_ms);
                ping();
            }
            catch (InterruptedException e)
            {
            }
        }
        _logger.logln("Pinger stopped");
    }

    public void terminate()
    {
        _logger.logln("Pinger stopping");
        _shutdown = true;
        interrupt();
    }

    /**
     * Executes the ping.
     */
    void ping()
    {
        // Skips the forced ping while another thread is using the connection and only logs that
        // case.
        if (_vc.isConnectionInUse())
        {
            _logger.logln("Ping: VPM connection is in use");
        }
        else
        {
            boolean online = _vc.isVPMAlive(true);
            _logger.logln("Ping: VPM connection " + ((online) ? "up" : "down"));
        }
    }
}
