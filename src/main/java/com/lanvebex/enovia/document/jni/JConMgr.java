/*
 * Forwards ODMA requests to the registered ODMAEventListener objects, wrapping the command and its
 * properties in an ODMAEvent.
 */
package com.lanvebex.enovia.document.jni;

import com.lanvebex.enovia.document.jni.event.ODMAEvent;
import com.lanvebex.enovia.document.jni.event.ODMAEventListener;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * Java side of the ODMA connection manager: the document manager registers its ODMA listeners
 * here, and each request coming from an ODMA-aware application (open, save as, select...) is
 * passed to them as an ODMAEvent.
 */
public class JConMgr
{
  private EventListenerList listenerList = new EventListenerList();

  public void addODMAEventListener(ODMAEventListener l)
  {
    listenerList.add(ODMAEventListener.class, l);
  }

  public void removeODMAEventListener(ODMAEventListener l)
  {
    listenerList.remove(ODMAEventListener.class, l);
  }

  /**
   * Passes an ODMA request to the listeners.
   * @param command the ODMA action (for instance "SaveAs" or "SelectDoc")
   * @param props the request properties (document id, format...)
   */
  public void fireODMAAction(String command, Hashtable props)
  {
    // The event is built even when no listener is registered.
    ODMAEvent event = new ODMAEvent(this, command, props);
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class and listener in alternating slots, so the loop steps by two
    // from the end. The last listener added hears first, and every listener gets the same event
    // object.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
      if (listeners[i] == ODMAEventListener.class)
        ((ODMAEventListener) listeners[i + 1]).ODMAActionPerformed(event);
  }
}
