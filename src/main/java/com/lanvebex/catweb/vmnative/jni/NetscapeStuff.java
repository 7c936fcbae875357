/*
 * Static native hooks for Netscape security. NSStuff calls setPrincipals with a loader, a class
 * and principals.
 */
package com.lanvebex.catweb.vmnative.jni;

public final class NetscapeStuff
{ 
   // Native interface to Netscape security
   public static native void setPrincipals(Object loader, Class clazz, Object[] principals);
   public static native void noSecurity(Class clazz);
   public static native void reSecurity();
};
