/*
 * Holds a width, a height and a raw pixel byte array kept by reference; subclasses set the bytes
 * per pixel and compute the size they pass to resize.
 */
package com.lanvebex.catweb.visu.util;

public class RawImage {

  protected byte[] pixels;
  protected int height;
  protected int width;


  public RawImage(int width,int height,byte[] pixels) {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
  }

  public void dispose() {
    this.pixels = null;
  }

  public final int getWidth() {
    return this.width;
  }

  public final int getHeight() {
    return this.height;
  }

  public final byte[] getPixels() {
    return this.pixels;
  }

  /**
   * Replaces the buffer instead of keeping its contents; a size of zero leaves no buffer at all.
   */
  public void resize(int size) {
    if(size==0) this.pixels = null;
    else this.pixels = new byte[size];
  }

}
