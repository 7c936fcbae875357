/*
 * Callback through which XcoServerSocket, on the Swing event thread, hands each parsed Xco command
 * and its data to registered listeners.
 */
package com.lanvebex.vpm.xco;

import java.util.EventListener;

/**
 * Listener of the XcoServer : methodCalled(XcoServerEvent) must be implemented. 
 * The implemented method is called when a XCOMessage triggeres a XcoServerEvent that is sent to all the XcoServerListener(s)
 */
public interface XcoServerListener extends EventListener
{
   public void methodCalled(XcoServerEvent e);
}
