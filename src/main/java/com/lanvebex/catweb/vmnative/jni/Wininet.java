/*
 * Native cookie set and get, plus a String wrapper that sizes a StringBuffer from a first call and
 * reads the cookie in a second.
 */
package com.lanvebex.catweb.vmnative.jni;

public class Wininet
{
   public static native boolean InternetSetCookieA(String lpszUrl, String lpszCookieName, String lpszCookieData);
   public static native boolean InternetGetCookieA(String lpszUrl, String lpszCookieName, StringBuffer lpszCookieData, int[] lpdwSize);

   public static String InternetGetCookieA(String lpszUrl, String lpszCookieName)
   {
      // A null URL or cookie name returns null without any native call.
      if(lpszUrl==null || lpszCookieName==null) return null;
      int[] sz = new int[1];
      sz[0] = 0;
      // first call only queries the needed size
      InternetGetCookieA(lpszUrl, lpszCookieName, null, sz);
      StringBuffer  bt = new StringBuffer(sz[0]);
      InternetGetCookieA(lpszUrl, lpszCookieName, bt, sz);
      return bt.toString();

   }
};
