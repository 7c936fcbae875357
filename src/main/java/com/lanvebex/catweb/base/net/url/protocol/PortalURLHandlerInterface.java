package com.lanvebex.catweb.base.net.url.protocol;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;

/**
 * A protocol handler that splits the URLs of its scheme itself and knows the content type of
 * what they designate.
 */
public interface PortalURLHandlerInterface {

  /**
   * Splits the URL text into its portal parts.
   */
  public SplitPortalURL getSplitPortalURL(String spec);

  /**
   * Returns the MIME type of the data the URL designates, or null when the handler can't tell.
   */
  public String getContentType(SplitPortalURL splitPortalURL);
}
