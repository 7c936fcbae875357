/*
 * Event naming the attribute bound to or unbound from a session, which becomes the event source;
 * getName returns the name as given.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

/**
 *	HttpSessionBindingEvent: an object was bound to or unbound from a session
 *  under a name
 */
public class HttpSessionBindingEvent extends HttpSessionEvent
{
  private String _name;

  public HttpSessionBindingEvent(HttpSession session, String name)
  {
    super(session);
    _name = name;
  }

  public String getName()
  {
    return _name;
  }
}
