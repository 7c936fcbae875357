/*
 * Looks up a session by id and enumerates the known ids.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.Enumeration;

/**
 *	HttpSessionContext.java
 */
public interface HttpSessionContext
{
	HttpSession getSession(String id);
	Enumeration getIds();
}
