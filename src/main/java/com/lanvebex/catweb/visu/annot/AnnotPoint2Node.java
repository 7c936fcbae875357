/*
 * Holds a single 2D point annotation, drawn as a point of size 6 in the node's colour. When it is
 * selected and bit 0x80 of mode is set, it is drawn instead as one handle at the point.
 * translateAnnotation offsets the point through setPoint, and write and read store the two
 * coordinates after a version short.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Single 2D point
 *
 */
public class AnnotPoint2Node extends AnnotationLeaf {
  protected float x,y;
  /**
   * Created lazily with position START the first time the selected point's handle is drawn.
   */
  private transient AnnotHandle handle = null;
  private boolean handleInitialized = false;

  public AnnotPoint2Node(){
    super();
  }
  
  public AnnotPoint2Node(float x, float y) {
    this.x = x;
    this.y = y;
  }
  
  public void dispose () {
    if (handle!=null) { handle.dispose (); handle=null; }
    super.dispose ();
  }

  public int getNodeType () {
    return 511;
  }
 
  public float getX(){return x;}
  public float getY(){return y;}
  
  public void setPoint(float x, float y){
    this.x = x; this.y = y;
  }
  
  /**
   * Adds the offset to the current coordinates: (2,3) moved by (1,-1) becomes (3,2).
   */
  public void translateAnnotation(float x, float y) {
	  setPoint(this.x + x,this.y + y);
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
        handle.draw (vrd, x, y);
      }
    } else {
      vrd.pushName (this);
      vrd.setColor (color);
      // Point size is set to 6 before each draw of the point.
      vrd.setPointSize (6);
      vrd.drawPoint2 (x, y);
      vrd.popName ();
    }
  }  
  
  final static short currentVersion = 1;
  public void write (DataOutputStream ds) throws IOException {
    super.write (ds);
    ds.writeShort (currentVersion);
    ds.writeFloat (x);
    ds.writeFloat (y);
  }
  
  public void read (DataInputStream ds) throws IOException, UnsupportedFormatException {
    super.read (ds);
    int v = ds.readShort ();
    // Other versions throw UnsupportedFormatException before any coordinate is read.
    if(v==currentVersion) {
      x = ds.readFloat ();
      y = ds.readFloat ();
    }
    else {
      throw new UnsupportedFormatException (getClass());
    }
  }
}
