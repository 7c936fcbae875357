package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Dispatches server crash and timeout events to the listeners registered for
 * the client ID of the event
 */
public class ServerTerminationMgr implements ServerConnectionListener {
  private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.ServerTerminationMgr";

  private static ServerTerminationMgr instance;

  /**
   * Maps a client ID to a vector of ServerConnectionListener objects
   */
  private Hashtable listenerTable;

  /**
   * Get the singleton instance of this class
   */
  private static ServerTerminationMgr getInstance() {
    if (instance == null) {
      // First call to this method, so create the singleton instance
      instance = new ServerTerminationMgr();
    }

    return instance;
  }

  public static void addListener(ServerConnectionListener aListener, String aClientID) {
    getInstance().add(aListener, aClientID);
  }

  public static void removeListener(ServerConnectionListener aListener, String aClientID) {
    getInstance().remove(aListener, aClientID);
  }

  /**
   * Private constructor
   */
  private ServerTerminationMgr() {
    // Registration happens in the constructor, so server events reach this class only after the
    // first addListener or removeListener call.
    ServerConnectionServices.addServerConnectionListener(this);

    listenerTable = new Hashtable();
  }

  private void add(ServerConnectionListener aListener, String aClientID) {
    // Listeners are grouped per client ID. The same listener added twice is stored twice and is
    // notified twice.
    Vector v = (Vector) listenerTable.get(aClientID);
    if (v == null) {
      // Create new client ID entry
      v = new Vector(5);
      listenerTable.put(aClientID, v);
    }

    v.addElement(aListener);
  }

  private void remove(ServerConnectionListener aListener, String aClientID) {
    Vector v = (Vector) listenerTable.get(aClientID);
    if (v == null) {
      // No listeners for this client ID
      return;
    }

    // This removes only the first matching entry, so a listener added twice stays registered once.
    v.removeElement(aListener);

    // The entry is dropped when its vector becomes empty, so processEvent never finds an empty
    // vector.
    if (v.size() == 0) {
      // No more listeners for this client ID
      listenerTable.remove(aClientID);
    }
  }

  /**
   * @see com.lanvebex.catweb.base.event.ServerConnectionListener#serverCrashed(ServerConnectionEvent)
   */
  public void serverCrashed(ServerConnectionEvent aEvent) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ServerTerminationMgr::serverCrashed");
    try {
      trace.println(aEvent.toString());
      processEvent(aEvent);
    } finally {
      trace.endMethod();
    }
  }

  /**
   * @see com.lanvebex.catweb.base.event.ServerConnectionListener#serverTimeout(ServerConnectionEvent)
   */
  public void serverTimeout(ServerConnectionEvent aEvent) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ServerTerminationMgr::serverTimeout");
    try {
      trace.println(aEvent.toString());
      processEvent(aEvent);
    } finally {
      trace.endMethod();
    }
  }

  private void processEvent(ServerConnectionEvent aEvent) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ServerTerminationMgr::processEvent");
    try {
      String aClientId = aEvent.getClientID();
      trace.println("aClientId = " + aClientId);
      // Events without a client ID are traced and then ignored.
      if (aClientId == null) {
        return;
      }

      Vector v = (Vector) listenerTable.get(aClientId);
      if (v == null) {
        // No listeners for this client ID
        trace.println("no listeners for the client ID");
        return;
      }

      int size = v.size();
      trace.println(size + " listeners for the client ID");
      // Listeners are notified from a copy of the vector, so a listener that removes itself during
      // the callback does not disturb the loop.
      v = (Vector) v.clone();

      // Event type 0 is a timeout, 1 is a crash
      if (aEvent.getType() == ServerConnectionEvent.SERVER_TIME_OUT) {
        for (int i = (size - 1); i >= 0; i--) {
          ServerConnectionListener listener = (ServerConnectionListener) v.elementAt(i);
          trace.println("listener = " + listener);
          listener.serverTimeout(aEvent);
        }
      } else if (aEvent.getType() == ServerConnectionEvent.SERVER_CRASH) {
        for (int i = (size - 1); i >= 0; i--) {
          ServerConnectionListener listener = (ServerConnectionListener) v.elementAt(i);
          trace.println("listener = " + listener);
          listener.serverCrashed(aEvent);
        }
      }

    } finally {
      trace.endMethod();
    }
  }

}
