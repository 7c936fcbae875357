package com.lanvebex.catweb.base.event;

/**
 * The object that can listen to new data that are available by a server.
 */
public interface ServerDataListener {

	/**
	 * Does not extend EventListener, unlike the other listeners in this package.
	 */
	public void serverDataAvailable(ServerDataEvent sourceInfo);
	
}
