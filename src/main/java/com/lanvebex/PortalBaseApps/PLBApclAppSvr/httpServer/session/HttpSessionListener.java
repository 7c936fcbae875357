/*
 * Receives one event when a session is created and one when it is destroyed.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.EventListener;

/**
 *	HttpSessionListener.java
 */
public interface HttpSessionListener extends EventListener
{
	void sessionCreated(HttpSessionEvent event);
	void sessionDestroyed(HttpSessionEvent event);
}
