package com.lanvebex.catweb.base.net.url.event;

import java.util.EventListener;

/**
 * Listener of the PortalURL selections: it is told which URLs were selected so that it can open
 * them.
 */
public interface PortalURLListener extends EventListener {

  /**
   * Called when one or more PortalURLs were selected.
   */
  public void portalURLSelected(PortalURLEvent e);
}
