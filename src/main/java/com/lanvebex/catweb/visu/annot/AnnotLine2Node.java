/*
 * Holds a 2D line annotation between two points and draws it either as a coloured line or, when
 * selected, as two handles at its ends. draw checks bit 0x80 of mode. With that bit set, only the
 * handles are drawn, and they are created on first use. Without it, the line is drawn with the
 * node's colour and line width. translateAnnotation and resize move the endpoints through
 * setPoint1 and setPoint2, and write and read store the points after the base fields, behind a
 * version short.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AnnotLine2Node extends AnnotationLeaf {
  protected float x1;
  protected float y1;
  protected float x2;
  protected float y2;
  /**
   * Created on the first selected handle pass and released in dispose; write does not include them
   * in the stream.
   */
  private transient AnnotHandle handle1 = null;
  private transient AnnotHandle handle2 = null;
  private boolean handleInitialized = false;

  

  public AnnotLine2Node () {
    super ();
  }

  public AnnotLine2Node (float x1, float y1, float x2, float y2) {
    super ();
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }
  
  public void dispose () {
    if (handle1!=null) { handle1.dispose (); handle1=null; }
    if (handle2!=null) { handle2.dispose (); handle2=null; }
    super.dispose ();
  }

  public int getNodeType () {
    return 504;
  }

  public float getX1 () {
    return x1;
  }

  public float getY1 () {
    return y1;
  }

  public float getX2 () {
    return x2;
  }

  public float getY2 () {
    return y2;
  }

  public void setPoint1 (float x, float y) {
    x1 = x;
    y1 = y;
  }

  public void setPoint2 (float x, float y) {
    x2 = x;
    y2 = y;
  }

  public void translateAnnotation (float x, float y) {
    setPoint1 (x1+x, y1+y);
    setPoint2 (x2+x, y2+y);
  }

  /**
   * Only START and END move an endpoint; any other position leaves the line unchanged.
   */
  public void resize (float x, float y, int position) {
    if (position==AnnotHandle.START) {
      setPoint1 (x, y);
      return;
    }
    if (position==AnnotHandle.END) {
      setPoint2 (x, y);
      return;
    }
  }

  /**
   * Always returns the first endpoint; the arguments are not used.
   */
  public Point2 getFixedPoint2 (int cursor, int position, float x, float y) {
    return new Point2 (x1, y1);
  }

  public DynamicProperties getDynamicProperties () {
    return new DynamicProperties(color, this );
  }

  /**
   * Only the colour is taken from the properties.
   */
  public void setDynamicProperties (DynamicProperties dp) {
    setColor (dp.initColor);
  }

  public final void draw (VRD vrd, int mode) {
    if (!isVisible ())
      return;
    if ((mode&0x80)!=0) {
      if (selected) {
        // Handles are created once and then reused; START is drawn at point 1 and END at point 2.
        if (!handleInitialized) {
          handle1 = new AnnotHandle (this,AnnotHandle.START);
          handle2 = new AnnotHandle (this,AnnotHandle.END);
          handleInitialized = true;
        }
        handle1.draw (vrd, x1, y1);
        handle2.draw (vrd, x2, y2);
      }
    } else {
      vrd.pushName (this);
      vrd.setColor (color);
      vrd.setLineWidth (line_width);
      vrd.drawLine2 (x1, y1, x2, y2);
      // Line width goes back to 1 afterwards, so following nodes are not drawn with this width.
      vrd.setLineWidth (1);
      vrd.popName ();
    }
  }

  /**
   * Written after the base fields; read accepts only this value.
   */
  final static short currentVersion = 1;

  public void write (DataOutputStream ds) throws IOException {
    super.write (ds);
    ds.writeShort (currentVersion);
    ds.writeFloat (x1);
    ds.writeFloat (y1);
    ds.writeFloat (x2);
    ds.writeFloat (y2);
  }

  public void read (DataInputStream ds) throws IOException,UnsupportedFormatException  {
    super.read(ds);
    int v = ds.readShort();
    // On any other version it throws before reading the points, so x1 through y2 keep their
    // previous values.
    if(v == currentVersion) {
      x1 = ds.readFloat();
      y1 = ds.readFloat();
      x2 = ds.readFloat();
      y2 = ds.readFloat();
    }
    else throw new UnsupportedFormatException(this.getClass());
  }

}
