/*
 * Session contract: creation and last-access times, an id, an inactivity limit, named values
 * reached through both attribute and value methods, invalidation and a new flag.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.Enumeration;

/**
 *	HttpSession
 */
public interface HttpSession 
{
	long getCreationTime() ;
	String getId();
	long getLastAccessedTime();
	void setMaxInactiveInterval(int interval);
	int getMaxInactiveInterval();
	HttpSessionContext getSessionContext();
	Object getAttribute(String name);
	Object getValue(String name);
	Enumeration getAttributeNames();
	String[] getValueNames();
	void setAttribute(String name,Object value);
	void putValue(String name,Object value);
	void removeAttribute(String name); 
	void removeValue(String name); 
	void invalidate(); 
	boolean isNew();
}
