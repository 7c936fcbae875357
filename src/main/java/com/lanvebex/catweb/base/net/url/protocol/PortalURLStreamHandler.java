package com.lanvebex.catweb.base.net.url.protocol;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownServiceException;

/**
 * Base of the portal protocol handlers: URLs of the form
 * protocol://user:password@host:port/dataOrigin.dataExtension?arguments.
 */
public abstract class PortalURLStreamHandler extends URLStreamHandler {

  /**
   * Splits the URL text; returns null for a null text.
   */
  public SplitPortalURL getSplitPortalURL(String spec) {
    if (spec == null)
      return null;
    return new SplitPortalURL(spec);
  }

  /**
   * Opens a connection from the split parts alone, for URLs that java.net.URL could not build.
   * Handlers that can do so redefine it.
   */
  public URLConnection openConnectionWithoutURL(SplitPortalURL splitPortalURL) throws IOException {
    throw new UnknownServiceException(getClass().getName() + " needs a URL to open a connection");
  }

  /**
   * The MIME type registered for the data extension, or null.
   */
  public String getContentType(SplitPortalURL splitPortalURL) {
    PortalMIMETypes mimeTypes = PortalRegistry.getMIMETypesForExtension(splitPortalURL.getDataExtension());
    if (mimeTypes != null)
      return mimeTypes.getType();
    return null;
  }
}
