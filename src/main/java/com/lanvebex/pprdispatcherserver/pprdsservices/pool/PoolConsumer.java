package com.lanvebex.pprdispatcherserver.pprdsservices.pool;

/**
 *  Interface used by any class which needs to get a pooled connection to a server shell
 *  This class must implement the following method:
 *  - connectionReady(PooledConnection pc): provide PoolingServices a callback in order
 *    to pass as parameter the PooledConnection which has been requested.
 *
 */
public interface PoolConsumer {
    /*
     * Connection ready callback invocation.
     * @param p PooledConnection to be passed to the caller.
     * @return boolean : true if everything seems to be correct, false if an error occured during
     * this step.
     */
    boolean connectionReady (PooledConnection p);
}
