/*
 * Static native declarations with no Java logic, covering memory, named and file locks, documents,
 * disk space, environment and login data. lockf returns an int of the type unlockf accepts, and
 * allocFloats likewise returns the int type unalloc takes.
 */
package com.lanvebex.catweb.vmnative.jni;

public class Divers
{
   public static native void unalloc(int p);
   public static native int allocFloats(float[] fvalues);
   public static native boolean lock(String name);
   public static native void unlock(String name);

   public static native boolean openDocument(String nom, int appNb);
   public static native int getNButtons();
   public static native int getNbKBytesAvailable(String path);
   public static native String getenv(String varname);

   public static native int lockf(String path);
   public static native void unlockf(int fd);

   public static native String getLocalDomainName();
   public static native String getLoginName();
   public static native boolean changeFileRights(String path, int mode);
};
