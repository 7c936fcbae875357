/*
 * Callbacks an object stored in a session gets when bound to or unbound from a name.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.EventListener;

/**
 *	HttpSessionBinding
 */
public interface HttpSessionBindingListener extends EventListener
{
  public void valueBound(HttpSessionBindingEvent event);
  public void valueUnbound(HttpSessionBindingEvent event);
}
