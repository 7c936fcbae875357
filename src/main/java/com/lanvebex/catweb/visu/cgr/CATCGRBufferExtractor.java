/*
 * Declares native calls on an in-memory CGR byte array: a container test, then a named stream's
 * size, returned through a one-element array, and then that stream's bytes.
 */
package com.lanvebex.catweb.visu.cgr;

public final class CATCGRBufferExtractor {
  public static native int IsCGRContainerBased(byte[] pCGRInputByteArray, int iCGRInputByteArraySize);

  public static native int CATGetCGRStreamSize(byte[] pCGRInputByteArray, int iCGRInputByteArraySize, String sStreamName,
      int[] pStreamSize);

  public static native int CATGetCGRStreamBuffer(byte[] pCGRInputByteArray, int iCGRInputByteArraySize,
      String sStreamName, int iExpectedStreamSize, byte[] pStreamByteArray);
}
