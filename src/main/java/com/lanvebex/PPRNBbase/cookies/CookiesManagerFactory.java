/*
 * Reads cookie arrays stored as properties of a session. Each call to the static getter builds a
 * new wrapper around the given session. getCookies then looks the key up and returns the stored
 * value only when it is an AdapterCookie array.
 */
package com.lanvebex.PPRNBbase.cookies;

import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the cookies of a session. The cookies of a realm are kept in the session under the key
 * "COOKIES_&lt;realm&gt;", as an AdapterCookie[].
 */
public class CookiesManagerFactory
{
   private final CATSession _session;

   private CookiesManagerFactory(CATSession iSession)
   {
      _session = iSession;
   }

   public static CookiesManagerFactory getCookiesManagerFactory(CATSession iSession)
   {
      return new CookiesManagerFactory(iSession);
   }

   /** @return the cookies kept under the key, or null when there are none. */
   public AdapterCookie[] getCookies(String iKey)
   {
      Object cookies = (_session == null || iKey == null) ? null : _session.getProperty(iKey);
      // A missing entry, or a value of any other type, yields null instead of a
      // ClassCastException.
      return cookies instanceof AdapterCookie[] ? (AdapterCookie[]) cookies : null;
   }
}
