/*
 * Three-byte-per-pixel RGB image. It can be built from a RawRGBAImage by dropping alpha, or filled
 * from packed ints with the rows reversed. It can also be flipped in place, written as binary PPM,
 * and grown by stacking the rows of another image of equal width below its own.
 */
package com.lanvebex.catweb.visu.util;

import com.lanvebex.catweb.visu.Trace;

import java.io.FileOutputStream;
import java.io.IOException;

final public class RawRGBImage extends RawImage {

  public RawRGBImage(int width,int height,byte[] pixels) {
    super(width,height,pixels);
  }

  public RawRGBImage(int width,int height) {
    this(width,height,null);
  }

  public RawRGBImage() {
    this(0,0,null);
  }


  public void dispose() {
    // Logs each disposal through Trace before the pixels are released.
    Trace.println("RawImageRGB.dispose()");
    super.dispose();
  }

  /**
   * Allocates a fresh buffer sized from the other image; the other image's pixels must hold
   * width*height*4 bytes.
   */
  public void set(RawRGBAImage other) {
    this.width = other.getWidth(); this.height = other.getHeight();
    this.pixels = new byte[this.width*this.height*3];
    int i_src; int i_dest;
    byte[] pixels_src = other.getPixels();
    byte[] pixels = this.getPixels();
    for(int y=0;y<this.height;y++) {
      // Each row offset is computed afresh: for example, row 2 of a width-5 image starts at byte
      // 30 here and at byte 40 in the source.
      i_dest = y*this.width*3; i_src = y*this.width*4;
      for(int x=0;x<this.width;x++) {
        pixels[i_dest  ] = pixels_src[i_src  ]; // red
        pixels[i_dest+1] = pixels_src[i_src+1]; // green
        pixels[i_dest+2] = pixels_src[i_src+2]; // blue
        // alpha : skipped
        i_dest += 3; i_src += 4;
      }
    }
  }

  public RawRGBImage(RawRGBImage that) {
    // The copy shares the same pixel array as the source image.
    super(that.getWidth(),that.getHeight(),that.getPixels());
  }

  public void resize(int width,int height) {
    // Allocates width*height*3 bytes; the old contents are not kept.
    super.resize(width*height*3);
    this.width = width;
    this.height = height;
  }

  public void createFromAWT(int width,int height,int[] awtPixels) {
    this.resize(width,height);
    byte[] pixels = this.getPixels();
    int i_src; int i_dest;
    int pixel;
    for(int y=0;y<height;y++) {
      // Rows are taken in reverse, as in the RGBA variant; the alpha byte of each int is ignored.
      i_src = (height-1-y)*width; i_dest = y*width*3;
      for(int x=0;x<width;x++) {
        pixel = awtPixels[i_src];
        pixels[i_dest+0] = (byte)((pixel&0xff0000)>>16); // red
        pixels[i_dest+1] = (byte)((pixel&0x00ff00)>> 8); // green
        pixels[i_dest+2] = (byte)( pixel&0x0000ff);      // blue
        i_dest += 3; i_src++;
      }
    }
  }

  public void upsideDown() {
    byte[] pixels = this.getPixels();
    if(pixels==null) return;
    // Swaps mirrored rows through a one-row buffer; when the height is odd, the middle row stays
    // in place.
    int length = this.width*3;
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
    byte[] buffer = new byte[width*3];
    byte[] pixels = this.getPixels();
    int i_src; int i_dest;
    for(int y=0;y<height;y++) {
      // Stored rows are already RGB, so each one is copied byte for byte into the output buffer.
      i_dest = 0; i_src = y*width*3;
      for(int x=0;x<width;x++) {
        buffer[i_dest  ] = pixels[i_src  ]; // red
        buffer[i_dest+1] = pixels[i_src+1]; // green
        buffer[i_dest+2] = pixels[i_src+2]; // blue
        i_dest += 3; i_src += 3;
      }
      stream.write(buffer);
    }
    stream.close();
  }

  /**
   * Does nothing if other is null or the widths differ; otherwise the result is this image's rows
   * followed by all of other's rows.
   */
  public void append(RawRGBImage other) {
    if(other==null) return;
    if(this.width!=other.getWidth()) return;
    byte[] other_pixels = other.getPixels();
    int other_height = other.getHeight();
    byte[] new_pixels = new byte[3*this.width*(this.height+other_height)];
    System.arraycopy(this.pixels,0,new_pixels,0,3*this.width*this.height);
    // index is the byte offset where other's rows begin, and i2 is the same offset in both
    // buffers. For example, width 2 and height 3 give index 18, so pixel 0 of other's row 1 lands
    // at 18+6.
    int index = 3*this.width*this.height;
    for(int i1=0;i1<other_height;i1++)
      for(int i2=3*i1*this.width,x=0;x<this.width;x++,i2+=3) {
        new_pixels[index+i2+0] = other_pixels[i2+0];
        new_pixels[index+i2+1] = other_pixels[i2+1];
        new_pixels[index+i2+2] = other_pixels[i2+2];
      }
    this.pixels = new_pixels;
    // The height grows only after the new buffer replaces the old one, so width, height and pixels
    // stay in step.
    this.height += other_height;
  }

}
