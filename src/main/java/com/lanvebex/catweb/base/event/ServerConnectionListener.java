/*
 * Two callbacks, for a server crash and a server timeout, each receiving a ServerConnectionEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ServerConnectionListener extends EventListener {

	void serverCrashed(ServerConnectionEvent error);
	void serverTimeout(ServerConnectionEvent error);
	
}
