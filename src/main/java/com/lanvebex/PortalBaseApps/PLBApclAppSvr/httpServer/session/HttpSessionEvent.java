/*
 * Session event; the session is stored as the event source, and getSession casts it back,
 * returning exactly what the constructor received.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.EventObject;

/**
 *	HttpSessionEvent: a session was created or destroyed
 */
public class HttpSessionEvent extends EventObject
{
  public HttpSessionEvent(HttpSession session)
  {
    super(session);
  }

  public HttpSession getSession()
  {
    return (HttpSession)getSource();
  }
}
