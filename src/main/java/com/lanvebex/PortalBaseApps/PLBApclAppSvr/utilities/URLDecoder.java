/*
 * Decodes form-encoded text; the one-argument form delegates outright, and the charset form falls
 * back on failure.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities;

/**
 *
 * URLDecoder: decodes the "x-www-form-urlencoded" text of request URIs and
 * bodies, as the portal's URLDecoder does.
 *
 */

public class URLDecoder {

  public static String decode(String s) {
    return com.lanvebex.catweb.base.net.url.util.URLDecoder.decode(s);
  }

  /**
   * Decodes s, its escapes read as bytes of the charset enc (the pages' UTF-8); an escape that is
   * not one is read as decode(String) reads it.
   */
  public static String decode(String s, String enc) {
    try {
      // Charset.forName rejects an unknown or illegal name with an IllegalArgumentException
      // subclass. A bad enc therefore also lands on oldDecode, as does a malformed escape reported
      // by the JDK decoder.
      return java.net.URLDecoder.decode(s, java.nio.charset.Charset.forName(enc));
    } catch (IllegalArgumentException e) {
      return com.lanvebex.catweb.base.net.url.util.URLDecoder.oldDecode(s);
    }
  }
}
