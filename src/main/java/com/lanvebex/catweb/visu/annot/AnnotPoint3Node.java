/*
 * Holds a single 3D point annotation with a bounding sphere around it. It is drawn as a point of
 * size 6 or, when selected with bit 0x80 of mode set, as one handle through the handle's 3D
 * projection path. The constructor with coordinates, setPoint and read all end in updateBounds,
 * which builds the sphere and calls invalidateParentsBounds. The point itself is drawn with depth
 * testing switched off for the duration of the draw.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AnnotPoint3Node extends AnnotationLeaf {
  protected float x,y,z;
  private transient AnnotHandle handle = null;
  private boolean handleInitialized = false;
  /**
   * Null after the no-argument constructor until setPoint or read runs, so getBounds returns null
   * until then.
   */
  protected BoundingSphere boundingSphere = null;
  
  public AnnotPoint3Node(){
    super();
  }
  
  public AnnotPoint3Node(float x, float y,float z) {
    this.x = x;
    this.y = y;
    this.z = z;
    updateBounds();
  }
  
  public void dispose () {
    if (handle!=null) { handle.dispose (); handle=null; }
    super.dispose ();
  }

  public int getNodeType () {
    return 512;
  }
 
  public float getX(){return x;}
  public float getY(){return y;}
  public float getZ(){return z;}
  
  public void setPoint(float x, float y, float z){
    this.x = x; this.y = y; this.z = z;
    updateBounds();
  }
  
  @Override
  public Bounds getBounds() {
    return boundingSphere;
  }
  
  /**
   * Replaces the sphere with a new one on each call rather than reusing it, then adds the single
   * point.
   */
  public void updateBounds () {
    boundingSphere = new BoundingSphere();
    boundingSphere.add(x, y, z, 0);
    invalidateParentsBounds ();
  }
   
  public DynamicProperties getDynamicProperties () {
    return new DynamicProperties(color, this );
  }

  public void setDynamicProperties (DynamicProperties dp) {
    setColor (dp.initColor);
  }
  
  public final void draw (VRD vrd, int mode) {
    if (!isVisible ())
      return;
    if ((mode&0x80)!=0) {
      if (selected) {
        if (!handleInitialized) {
          handle = new AnnotHandle (this, AnnotHandle.START);
          handleInitialized = true;
        }
        handle.draw (vrd, x, y, z);
      }
    } else {
      // The earlier depth-test state is read first, so depth testing is turned back on only if it
      // was on before the draw.
      boolean depth = vrd.getDepthTestBit ();
      if (depth)
        vrd.enableDepthTest (false);
      vrd.pushName (this);
      vrd.setColor (color);
      vrd.setPointSize (6);
      vrd.drawPoint3 (x, y, z);
      vrd.popName ();
      if (depth)
        vrd.enableDepthTest (true);
    }
  }  
  
  /**
   * Three floats x, y, z follow this version value.
   */
  final static short currentVersion = 1;
  public void write (DataOutputStream ds) throws IOException {
    super.write (ds);
    ds.writeShort (currentVersion);
    ds.writeFloat (x);
    ds.writeFloat (y);
    ds.writeFloat (z);
  }
  
  public void read (DataInputStream ds) throws IOException, UnsupportedFormatException {
    super.read (ds);
    int v = ds.readShort ();
    if(v==currentVersion) {
      x = ds.readFloat ();
      y = ds.readFloat ();
      z = ds.readFloat ();
      // Bounds are refitted only after all three coordinates are read; other versions throw and
      // leave the point and sphere as they were.
      updateBounds();
    }
    else {
      throw new UnsupportedFormatException (getClass());
    }
  }
}
