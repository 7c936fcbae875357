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
}
