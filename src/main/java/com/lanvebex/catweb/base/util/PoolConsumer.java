package com.lanvebex.catweb.base.util;

/**
 * Allows to connect to a ConnectionPool.
 * Provides a method call back (connectionReady) when a connection
 * is available.
 */

public interface PoolConsumer {

  /**
   * Call back invoked when a connection is available.
   * The connection is given as an argument.
   * The called method must return true if it has not yet used the connection and
   * if it allows the pool to give this connection to a next consummer.
   */
   public boolean connectionReady(PooledConnection pc);

}
