/*
 * Gives one shared object that hands Runnable requests to the AWT event queue, which runs them on
 * the event thread in the order they were queued.
 */
package com.lanvebex.catweb.base.util;

import java.awt.EventQueue;

/**
 * Runs work requests on the AWT event thread, one after the other, in the order they were
 * given.
 */
public class AWTProcessWorker {

  private static AWTProcessWorker instance = null;

  private AWTProcessWorker() {
  }

  /**
   * Synchronized, so concurrent first calls create only one instance.
   */
  public static synchronized AWTProcessWorker getInstance() {
    if (instance == null)
      instance = new AWTProcessWorker();
    return instance;
  }

  /**
   * Queues the request; it runs later on the AWT event thread, after the requests queued before.
   */
  public void invokeLater(Runnable request) {
    EventQueue.invokeLater(request);
  }
}
