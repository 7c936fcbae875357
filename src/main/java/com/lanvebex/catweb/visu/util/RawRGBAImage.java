/*
 * Four-byte-per-pixel image storing red, green, blue and alpha. It can be filled from packed ARGB
 * ints, flipped vertically in place, and saved as binary PPM without alpha. createFromAWT reverses
 * the row order of its source.
 */
package com.lanvebex.catweb.visu.util;

import java.io.FileOutputStream;
import java.io.IOException;

final public class RawRGBAImage extends RawImage {

  public RawRGBAImage(int width,int height,byte[] pixels) {
    super(width,height,pixels);
  }

  public RawRGBAImage(int width,int height) {
    this(width,height,null);
  }

  public RawRGBAImage() {
    this(0,0,null);
  }

  /**
   * The copy shares the same pixel array as the source image.
   */
  public RawRGBAImage(RawRGBAImage that) {
    super(that.getWidth(),that.getHeight(),that.getPixels());
  }


  public void dispose() {
    super.dispose();
  }

  /**
   * Allocates width*height*4 bytes and discards the old pixels; for example, 3x2 gives 24 bytes.
   */
  public void resize(int width,int height) {
    super.resize(width*height*4);
    this.width = width;
    this.height = height;
  }

  public void createFromAWT(int width,int height,int[] awtPixels) {
    this.resize(width,height);
    byte[] pixels = this.getPixels();
    int i_src; int i_dest;
    int pixel;
    for(int y=0;y<height;y++) {
      // Source row height-1-y fills destination row y, so the image is flipped while it is
      // unpacked; awtPixels must hold at least width*height ints.
      i_src = (height-1-y)*width; i_dest = y*width*4;
      for(int x=0;x<width;x++) {
        pixel = awtPixels[i_src];
        pixels[i_dest+0] = (byte)((pixel&0xff0000)>>16); // red
        pixels[i_dest+1] = (byte)((pixel&0x00ff00)>> 8); // green
        pixels[i_dest+2] = (byte)( pixel&0x0000ff);      // blue
        pixels[i_dest+3] = (byte)((pixel&0xff000000)>>24); // alpha
        i_dest += 4; i_src++;
      }
    }
  }

  public void upsideDown() {
    byte[] pixels = this.getPixels();
    if(pixels==null) return;
    // Swaps row y with row height-1-y through a one-row buffer; when the height is odd, the middle
    // row stays in place.
    int length = this.width*4;
    byte[] temp = new byte[length];
    for(int y=0;y<(this.height/2);y++) {
      // src:pixels -> temp
      System.arraycopy(pixels,y*length,temp,0,length);
      // src:pixels -> dest:pixels
      System.arraycopy(pixels,(this.height-1-y)*length,pixels,y*length,length);
      // src:temp -> dest:pixels
      System.arraycopy(temp,0,pixels,(this.height-1-y)*length,length);
    }
  }

  public void writeInPNM(String filename) throws IOException {
    int width = this.getWidth();
    int height = this.getHeight();
    FileOutputStream stream = new FileOutputStream(filename);
    String header = "P6\n"+width+"\n"+height+"\n255\n";
    stream.write(header.getBytes());
    // PPM carries only RGB, so each row is repacked from 4 bytes to 3 bytes per pixel before it is
    // written, in stored row order.
    byte[] buffer = new byte[width*3];
    byte[] pixels = this.getPixels();
    int i_src; int i_dest;
    for(int y=0;y<height;y++) {
      i_dest = 0; i_src = y*width*4;
      for(int x=0;x<width;x++) {
        buffer[i_dest  ] = pixels[i_src  ]; // red
        buffer[i_dest+1] = pixels[i_src+1]; // green
        buffer[i_dest+2] = pixels[i_src+2]; // blue
        // alpha : skipped
        i_dest += 3; i_src += 4;
      }
      stream.write(buffer);
    }
    stream.close();
  }

}
