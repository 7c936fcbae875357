/*
 * Declares an empty class whose only member is a no-op dispose.
 */
package com.lanvebex.catweb.visu.util;

public class CATCompressedDepthBuffer {
  public void dispose() {}
}
