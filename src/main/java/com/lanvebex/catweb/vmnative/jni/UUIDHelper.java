/*
 * Static native queries for time, a network address, the computer name and the process id.
 */
package com.lanvebex.catweb.vmnative.jni;

public class UUIDHelper
{
   public static native int getTime(int[] tv);
   public static native int getEthernetAdress();

   public static native String GetComputerName();
   public static native int GetCurrentProcessId();
};
