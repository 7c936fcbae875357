/*
 * Subclasses must implement uncompress for a compressed image; the default dispose only traces.
 */
package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.CATCompressedImage;

public abstract class VRDBackground {
 public void   dispose() { Trace.println("VRDBackground.dispose()"); }
 public abstract void uncompress(CATCompressedImage image);
}
