/*
 * Holds a 2D polyline annotation as a flat array of x,y pairs. It is drawn as a connected line
 * strip or, when selected with bit 0x80 of mode set, as two handles at the first and last vertex.
 * Index-based accessors turn vertex i into array slots 2i and 2i+1 and ignore indices outside the
 * array without error. write stores the float count and the values after a version short. read
 * reverses this, mapping a count of zero to a null array and reading the values through
 * readFloats, which grows its buffer only as floats arrive.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Polyline composed of vertices connected by straight lines
 *
 */
public class AnnotPolyline2Node extends AnnotationLeaf {
  /**
   * Interleaved coordinates x0, y0, x1, y1 and so on; null means no vertices.
   */
  protected float[] vertices = null;
  private transient AnnotHandle handle1 = null;
  private transient AnnotHandle handle2 = null;
  private boolean handleInitialized = false;



  public AnnotPolyline2Node(){
    super();
  }
  
  public AnnotPolyline2Node(float[] vertices) {
    // Odd lengths are cut to even, so an array of 5 floats keeps 4 and drops the last value. The
    // input is copied, so later changes to it do not affect this node.
    int n = (vertices.length/2)*2;
    this.vertices = new float[n];
    System.arraycopy (vertices, 0, this.vertices, 0, n);
  }
  
  public void dispose () {
    vertices = null;
    if (handle1!=null) { handle1.dispose (); handle1=null; }
    if (handle2!=null) { handle2.dispose (); handle2=null; }
    super.dispose ();
  }

  public int getNodeType () {
    return 513;
  }
 
  public float getNVertices(){
    if(vertices == null) return 0;
    // Counts pairs, so 6 floats give 3 vertices.
    return vertices.length/2;
  }
  
  public float getX(int i){
    i*=2;
    // Returns 0 for a null array or an index outside it; for example, getX(3) on 3 vertices reads
    // slot 6 and returns 0.
    if(vertices == null || i < 0 || i >= vertices.length) return 0;
    return vertices[i];
  }
  
  public float getY(int i){
    i=i*2+1;
    if(vertices == null || i < 0 || i >= vertices.length) return 0;
    return vertices[i];
  }
  
  public void setPoint(int i, float x, float y){
    i*=2;
    // The length-1 bound keeps slot i+1 inside the array; out-of-range writes are dropped.
    if(vertices == null || i < 0 || i >= vertices.length-1) return;
    vertices[i] = x; vertices[i+1] = y;
  }
  
  public void translateAnnotation(float x, float y) {
	  if(vertices == null) return;
	  // The i+1 test stops at the last complete pair, so a trailing unpaired value is never
	  // shifted.
	  for(int i = 0; i + 1 < vertices.length; i+=2) {
		  vertices[i] += x;
		  vertices[i+1] += y;
	  }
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
        // Handles need at least one vertex; with exactly one, both handles sit on the same point.
        if(vertices != null && vertices.length >= 2) {
          if (!handleInitialized) {
            handle1 = new AnnotHandle (this,AnnotHandle.START);
            handle2 = new AnnotHandle (this,AnnotHandle.END);
            handleInitialized = true;
          }
          // l is the x slot of the last vertex.
          int l = vertices.length-2;
          handle1.draw (vrd, vertices[0], vertices[1]);
          handle2.draw (vrd, vertices[l], vertices[l+1]);
        }
        
      }
    } else {
      vrd.pushName (this);
      vrd.setColor (color);
      vrd.setLineWidth (line_width);
      vrd.drawLineStrip2 (vertices);
      vrd.setLineWidth (1);
      vrd.popName ();
    }
  }
  
  final static short currentVersion = 1;
  public void write (DataOutputStream ds) throws IOException {
    super.write (ds);
    ds.writeShort (currentVersion);
    // The count written is the number of floats, not vertices; a null array is written as 0, which
    // read turns back into null.
    if(vertices == null) ds.writeInt(0);
    else {
      int n = vertices.length;
      ds.writeInt(n);
      for(int i=0;i<n;i++) ds.writeFloat(vertices[i]);
    }
  }
  
  public void read (DataInputStream ds) throws IOException, UnsupportedFormatException {
    super.read (ds);
    int v = ds.readShort ();
    if(v==currentVersion) {
      int n = ds.readInt ();
      // A negative count is rejected before any allocation.
      if(n < 0) throw new IOException("Invalid vertex count: " + n);
      if(n == 0) vertices = null;
      else {
        vertices = readFloats (ds, n);
      }
    }
    else {
      throw new UnsupportedFormatException (getClass());
    }
  }

  private static float[] readFloats (DataInputStream ds, int n) throws IOException {
    // Starts with at most 1024 floats and doubles when full, capped at n. For n = 3000 the buffer
    // grows from 1024 to 2048 at i = 1024 and to 3000 at i = 2048, so the result always has
    // exactly n slots. A count larger than the stream holds fails with an EOFException from
    // readFloat before the full size is allocated.
    float[] buf = new float[Math.min(n, 1024)];
    for(int i = 0; i < n; i++) {
      if(i == buf.length)
        buf = Arrays.copyOf(buf, (int)Math.min((long)n, 2L*buf.length));
      buf[i] = ds.readFloat ();
    }
    return buf;
  }

}
