package com.lanvebex.PortalBaseApps.PLBApclAppSvr.keepAliveServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.baseServer.BaseServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;

/**
 *
 * KeepAliveServer is a BaseServer service. This is the KeepAlive implementation.
 * when its connection has been closed then it will exit.
 *
 * At the same time, it can notify all its registered KeepAliveCloseCB to perform 
 * some actions.
 *
 */

public class KeepAliveServer extends BaseServer  {


  /**
   * Created lazily on first registration; stays null until then, so the close path has to check
   * for null.
   */
  private static java.util.Vector _cbs = null;


  /**
   *
   * Construct an KeepAliveServer on the property port and max queue size (queueSize).
   *
   */

  public KeepAliveServer(int port , int queueSize) {

    super(port,queueSize);
    PESTrace.println("Start KeepAliveServer on port " + port);
  }

  /**
   *
   * Register a KeepAliveCloseCB
   *
   */
  
  static public final synchronized void registerCloseCB(KeepAliveCloseCB cb) {

    // The method is static synchronized, so two first registrations cannot each create their own
    // Vector and lose an entry.
    if ((_cbs == null)) {
      _cbs = new java.util.Vector();
    }
    // Null and duplicate callbacks are accepted; a duplicate is called once per registration, and
    // a null entry is skipped at close time.
    _cbs.addElement(cb);
  }

  /**
   *
   * Overrides BaseServer to read from the connection until it is closed,
   * then closes the socket, notifies all registered KeepAliveCloseCB
   * and exits the process.
   *
   */

  public void handleConnection(java.net.Socket returnConnection) throws java.io.IOException {
    
    PESTrace.println("KeepAliveServer |-> Handle new Connection from " + returnConnection);


    int b = 0;
    try {
      // Blocks until the peer closes the stream (read returns -1); the bytes read are thrown away,
      // since only the closing matters.
      while(b != -1) {
        b = returnConnection.getInputStream().read();
      }

    }
    catch(java.net.SocketException e) {
      // A reset or broken connection counts as a close: the method goes on to run the callbacks
      // and exit. Other IOExceptions propagate and skip the shutdown.
      PESTrace.println("An exception occured in KeepAlive Server: " 
                       + e.getMessage() + " while reading from "
                       + returnConnection);
    }

    PESTrace.println("KeepAliveServer |-> Connection has been closed from " + returnConnection);

    returnConnection.close();

    // The callbacks run in registration order. A RuntimeException from one stops the rest and
    // skips System.exit.
    if (_cbs != null) {
      for (java.util.Enumeration e = _cbs.elements(); e.hasMoreElements();) {
            KeepAliveCloseCB cb = (KeepAliveCloseCB)e.nextElement();
            if (cb != null) cb.close();
      }
    }

    PESTrace.println("PES will now shutdown");

    // Exits the whole JVM with status 69, so anything after this call in the caller never runs.
    System.exit(69);

  }
}
