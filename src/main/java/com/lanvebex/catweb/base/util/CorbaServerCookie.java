/*
 * Declares a source of CorbaCookie arrays for a given host and two further strings.
 */
package com.lanvebex.catweb.base.util;

public interface CorbaServerCookie {
  CorbaCookie[] getCookies(String host, String init, String dummy);
}
