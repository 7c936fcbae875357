package com.lanvebex.catweb.base.net.url.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A stream handler whose connections may be opened from outside its package.
 */
public interface URLHandlerPublicConnection {

  public URLConnection openConnection(URL url) throws IOException;
}
