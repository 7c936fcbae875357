/*
 * Listener interface whose single callback, remoteDropOccurred, receives a RemoteDropEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface RemoteDropEventListener extends EventListener{
	// \-------------------------------------------------------------\
	// | Methods Definitions                                   |
  	// /-------------------------------------------------------------/
	public void remoteDropOccurred(RemoteDropEvent evt);
}
