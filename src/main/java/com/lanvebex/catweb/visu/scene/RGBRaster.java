/*
 * Turns packed RGB bytes into opaque ARGB pixels, swaps the rows top to bottom, and draws them as
 * an image stretched over a box sized from the pixel dimensions. The image is built from the pixel
 * array on the first draw, and the array is then released.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Image;
import java.awt.image.MemoryImageSource;

public class RGBRaster extends BoundedLeaf2D{
  
  protected Image image = null;
  int width = 0;
  int height = 0;
  /**
   * Size of one pixel in drawing units; the box spans width*pixWidth by height*pixHeight from
   * (xPos, yPos).
   */
  float pixWidth = 0;
  float pixHeight = 0;
  int[] data = null;
  float xPos = 0;
  float yPos = 0;

  public RGBRaster(int pwidth, int pheight, byte[] pdata, float appPixWidth, float appPixHeight){
    super();
    initialize(pwidth, pheight, pdata, appPixWidth, appPixHeight, 0, 0);
  }
 
  public RGBRaster(int pwidth, int pheight, byte[] pdata, float appPixWidth, float appPixHeight, float appXPos, float appYPos){
    super();
    initialize(pwidth, pheight, pdata, appPixWidth, appPixHeight, appXPos, appYPos);
  }

  private void initialize(int pwidth, int pheight, byte[] pdata, float appPixWidth, float appPixHeight, float appXPos, float appYPos){
    width = pwidth;
    height = pheight;
    pixWidth = appPixWidth;
    pixHeight = appPixHeight;
    xPos = appXPos;
    yPos = appYPos;
    byte r, g, b;
    // pdata must hold at least 3*width*height bytes, read as r, g, b triples in order.
    int size = width * height;
    data = new int[size];
    int i = 0;
    int j = 0;
    while(i < size){
      r = pdata[j++];
      g = pdata[j++];
      b =pdata[j++];
      // The masks undo byte sign extension and alpha is forced to 255; e.g. r=0x80, g=0, b=0x10
      // gives 0xFF800010.
      data[i++] = 0xFF000000 | 0xFF0000 & (r << 16) | (0xFF00 & (g << 8)) | (0xFF & b);
    }
    // flip the rows vertically
    int[] tmp = new int[width];
    int cur = 0;
    int end = (height-1)*width;
    // Swaps row k with row height-1-k for the top half; with an odd height the middle row stays,
    // e.g. height 5 swaps rows 0/4 and 1/3.
    i = height/2;
    while(i > 0){
      System.arraycopy(data, cur, tmp, 0, width);
      System.arraycopy(data, end, data, cur, width);
      System.arraycopy(tmp, 0, data,end, width);
      cur += width;
      end -= width;
      i--;
    }
    setBoundingBox(new BoundingBox2D(appXPos, appYPos, pixWidth * width + appXPos, pixHeight * height + appYPos));
  }

  public void draw(VRD vrd, int pos){
    // The image needs the canvas from vrd, so it is built on the first draw; data is then dropped
    // because the image is reused afterwards.
    if (image==null) {
      image = vrd.getCanvas().createImage(new MemoryImageSource(width, height, data, 0, width));
      data = null;
    }
    vrd.pushName(this);
    vrd.drawRaster(image, getBoundingBox());
    vrd.popName();    
  }

  public int getNodeType(){
    return 0;
  }

  public void dispose() {
    if (image != null) {
      image.flush();
      image = null;
    }
    data = null;
    super.dispose();
  }
      
}
