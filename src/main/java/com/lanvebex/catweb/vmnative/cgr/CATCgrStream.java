package com.lanvebex.catweb.vmnative.cgr;

/**
 * Declares two static native methods, implemented outside Java, that each take an fdId string and
 * an int array iSz and return an int.
 */
public final class CATCgrStream { // NO_UCD

// API to get the stream size 
// --------------------------------------  
 public static native int CATGetCgrStreamSize(String    fdId , int[]   iSz); // NO_UCD

// API to get the CGR stream
// -------------------------
public static native int CATGetCgrStream(String   fdId , int mode , byte[] buf , int[]   iSz); // NO_UCD

}
