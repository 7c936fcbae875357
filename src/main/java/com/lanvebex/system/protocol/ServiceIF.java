package com.lanvebex.system.protocol;

/**
 * A service with a start and stop lifecycle.
 */
public interface ServiceIF {

    /**
     * Starts the service.
     */
    public void start();

    /**
     * Stops the service.
     */
    public void stop();

}
