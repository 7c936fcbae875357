/*
 * Holds a 3D line segment annotation whose bounds are a sphere refitted around both endpoints.
 * Every path that changes a point (the six-argument constructor, setPoint1, setPoint2 and read)
 * ends in updateBoundingSphere, which also calls invalidateParentsBounds. draw follows the same
 * two-mode split as the 2D line. With bit 0x80 of mode set, it draws lazily created handles at the
 * endpoints through their 3D projection path. Otherwise it draws the segment in the node's colour.
 * Serialization writes a version short and six floats after the base fields.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Straight line segment between two 3D points
 *
 */
public class AnnotLine3Node extends AnnotationLeaf {
  protected float x1,y1,z1;
  protected float x2,y2,z2;
  private transient AnnotHandle handle1 = null;
  private transient AnnotHandle handle2 = null;
  private boolean handleInitialized = false;
  /**
   * Stays null for a node built with the no-argument constructor until a point is set or read, so
   * getBounds returns null in that state.
   */
  protected BoundingSphere boundingSphere = null;



  public AnnotLine3Node(){
    super();
  }
  
  /**
   * Sets all six coordinates first, so the sphere is fitted once around both endpoints.
   */
  public AnnotLine3Node(float x1,float y1,float z1,float x2,float y2,float z2) {
    this.x1=x1;
    this.y1=y1;
    this.z1=z1;
    this.x2=x2;
    this.y2=y2;
    this.z2=z2;
    updateBoundingSphere();
  }
  
  public void dispose () {
    if (handle1!=null) { handle1.dispose (); handle1=null; }
    if (handle2!=null) { handle2.dispose (); handle2=null; }
    super.dispose ();
  }

  public int getNodeType () {
    return 505;
  }
 
  public float getX1(){return x1;}
  public float getY1(){return y1;}
  public float getZ1(){return z1;}
  public float getX2(){return x2;}
  public float getY2(){return y2;}
  public float getZ2(){return z2;}
  
  public void setPoint1(float x, float y, float z){
    x1 = x;y1 = y;z1 = z;
    updateBoundingSphere();
  }
  
  @Override
  public Bounds getBounds() {
    return boundingSphere;
  }
  
  /**
   * The sphere object is created once and reused: invalidate clears it, then both endpoints are
   * added, so it holds only the current points.
   */
  public void updateBoundingSphere () {
    if (boundingSphere==null)
      boundingSphere = new BoundingSphere();
    boundingSphere.invalidate();
    boundingSphere.add(x1, y1, z1, 0);
    boundingSphere.add(x2, y2, z2, 0);
    // Runs after each refit, so every point change also calls invalidateParentsBounds.
    invalidateParentsBounds ();
  }  
  
  public void setPoint2(float x, float y, float z){
    x2 = x;y2 = y;z2 = z;
    updateBoundingSphere();
  }
  
  /**
   * Returns the first endpoint as a new Point3.
   */
  public Point3 getFixedPoint3(){
    return new Point3(x1, y1, z1);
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
          handle1 = new AnnotHandle (this,AnnotHandle.START);
          handle2 = new AnnotHandle (this,AnnotHandle.END);
          handleInitialized = true;
        }
        // Uses the handles' 3D draw, which projects each endpoint to the window before drawing the
        // square.
        handle1.draw (vrd, x1, y1, z1);
        handle2.draw (vrd, x2, y2, z2);
      }
    } else {
      vrd.pushName (this);
      vrd.setColor (color);
      // Unlike the 2D line, no line width is set here.
      vrd.drawLine3 (x1, y1, z1, x2, y2 ,z2);
      vrd.popName ();
    }
  }  
  
  /**
   * Six floats follow this version value, in the order x1, y1, z1, x2, y2, z2.
   */
  final static short currentVersion = 1;
  public void write (DataOutputStream ds) throws IOException {
    super.write (ds);
    ds.writeShort (currentVersion);
    ds.writeFloat (x1);
    ds.writeFloat (y1);
    ds.writeFloat (z1);
    ds.writeFloat (x2);
    ds.writeFloat (y2);
    ds.writeFloat (z2);
  }
  
  /**
   * The stored points are replaced and the bounding sphere is refitted around them.
   */
  public void read (DataInputStream ds) throws IOException, UnsupportedFormatException {
    super.read (ds);
    int v = ds.readShort ();
    if(v==currentVersion) {
      x1 = ds.readFloat ();
      y1 = ds.readFloat ();
      z1 = ds.readFloat ();
      x2 = ds.readFloat ();
      y2 = ds.readFloat ();
      z2 = ds.readFloat ();
      updateBoundingSphere();
    }
    else {
      // Other versions throw before any coordinate is read, leaving the old points and sphere in
      // place.
      throw new UnsupportedFormatException (getClass());
    }
  }
}
