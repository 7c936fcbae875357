package com.lanvebex.vpm.memory;

/**
 *
 * Interface to monitor the events of server restart
 */
public interface ServerRestartListener {

    /**
     * Called when the server is restarted
     */
    public void serverRestarted();

}
