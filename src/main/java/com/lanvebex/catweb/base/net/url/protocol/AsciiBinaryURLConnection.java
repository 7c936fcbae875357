package com.lanvebex.catweb.base.net.url.protocol;

/**
 * A URL connection that can download its data in ascii mode (text converted to the client's
 * format) as well as in binary mode.
 */
public interface AsciiBinaryURLConnection {

  /**
   * @param value true to download in ascii mode, false in binary mode
   */
  public void setAsciiMode(boolean value);
}
