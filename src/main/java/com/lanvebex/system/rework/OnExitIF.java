package com.lanvebex.system.rework;

/**
 * A callback run by OnExitManager on shutdown.
 */
public interface OnExitIF {

    /**
     * Called on exit.
     */
    public void stop();

}
