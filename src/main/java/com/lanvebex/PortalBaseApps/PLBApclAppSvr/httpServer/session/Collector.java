/*
 * Background thread that wakes every HttpSessionManager._scaninterval and calls doCollection on
 * each registered manager; an exception from one manager ends that pass for the managers after it,
 * but the loop keeps running.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.Stack;

/**
 *	Collector
 */
class Collector extends Thread
{
  static Stack _mgrs=new Stack();
  
  /**
   * add sessionManager
   */
  static void addSessionManager(HttpSessionManager mgr)
  {
    _mgrs.push(mgr);
  }

  Object _signal = new Object();
  
  /**
   * Run method for collector
   */
  public void run()
  {
    while(true) {
      try {
        synchronized(_signal) {
          _signal.wait(HttpSessionManager._scaninterval);
          try {
            for(int i=0;i<_mgrs.size();i++) {
              HttpSessionManager mgr=(HttpSessionManager)(_mgrs.elementAt(i));
              mgr.doCollection();
            }
          }
          catch(Exception e) {
          }
        }
      }
      catch(InterruptedException e) {
      }
    }
  }
}
