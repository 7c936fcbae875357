package com.lanvebex.catweb.base.net.url;

/**
 * An object able to handle a set of PortalURLs: the desktop hands it all the URLs of one
 * selection meant for it in a single call.
 */
public interface PortalURLHandler {

  /**
   * Handles the given URLs.
   * @param urls the URLs to handle, never null
   */
  public void handlePortalURL(PortalURL[] urls);
}
