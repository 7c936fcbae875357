/*
 * Scene leaf that draws a given AWT image at a stored 3D position through the renderer, wrapped in
 * a name push and pop. Serialization writes only a version short after the parent's data, and
 * reading accepts only that same version.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RasterImage extends Leaf {

  protected float x, y, z;
  private Image image = null;
  /**
   * Passed unchanged to drawRaster on each draw; it is false unless the five-argument constructor
   * sets it.
   */
  private boolean zoomable = false;
  /**
   * Version of serialization of this node
   */
  static final short currentVersion = 1;

  public RasterImage(){
    super();
  }

  public RasterImage(Image timage, float px, float py, float pz, boolean pzoomable) {
    super();
    image = timage;
    x = px;
    y = py;
    z = pz;
    zoomable = pzoomable;
  }

  public RasterImage(Image timage, float px, float py, float pz) {
    this(timage, px, py, pz, false);
  }

  public int getNodeType(){
    return 205;
  }

  public void setPosition(float px, float py, float pz){
    x = px;
    y = py;
    z = pz;
  }

  public void draw(VRD vrd, int pos){
    vrd.pushName(this);
    vrd.drawRaster(image, x, y, z, zoomable);
    vrd.popName();
  }

  public void write(DataOutputStream dos)
		  throws IOException {
	super.write(dos);
	dos.writeShort(currentVersion);
  }

   public void read(DataInputStream dis)
		  throws IOException, UnsupportedFormatException {
	super.read(dis);
	short version = dis.readShort();
	// Version 1 carries no further fields to read; any other version raises
	// UnsupportedFormatException.
	if (version==currentVersion) {
	} else {
	  throw new UnsupportedFormatException(getClass());
	}
  }

}
