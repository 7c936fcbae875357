/*
 * Holds a 2D polyline as a flat array of alternating x and y coordinates and draws it as a line
 * strip. Its length and bounding box are computed on first request and cached in length and bBox.
 * Both setVertices overloads clear those caches, so coordinate changes made through them are seen
 * by later measurements.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.vrd.VRD;

public class Polyline2 extends LinearNode2D implements MeasurableLine2D {
  /**
   * Cached sum of segment lengths; 0 means not yet computed, so a polyline whose real length is
   * zero is summed again on every call.
   */
  private float length = 0;
  private float []vertices;
  private static final String nodeNameForInternationalization = "polyline";
  private int currentMeasureUnit = 1;

  public Polyline2(float []vertices, int index, int numberOf2DPoints) {
    super();
    setVertices(vertices,index,numberOf2DPoints);
  }

  /**
   * Keeps the caller's array itself, so later edits to it show up when drawing, while a cached
   * length or box keeps its earlier value.
   */
  public Polyline2(float []vertices) {
    super();
    this.vertices = vertices;
  }

  public Polyline2() {
    this(new float[0],0,0);
  }

  public void dispose() {
    super.dispose();
    vertices = null;
  }

  public int getNodeType() {
    return 203;
  }

  /**
   * Sums the Euclidean distance between each pair of consecutive points; e.g. (0,0),(3,4),(3,10)
   * gives 5 + 6 = 11.
   */
  public float getLength() {
    if (length==0) {
      int end = vertices.length;
      for(int i=2; i<end; i+=2) {
        float x = vertices[i-2]-vertices[i];
        float y = vertices[i-1]-vertices[i+1];
        length += (float)Math.sqrt(x*x+y*y);
      }
    }
    return length;
  }

  public List getParameters() {
    return new List();
  }

  public float []getVertices() {
    return vertices;
  }

  /**
   * Scans the coordinates once for min and max x and y, stores the box through setBoundingBox and
   * returns it from the superclass.
   */
  public synchronized BoundingBox2D getBoundingBox() {
    if (bBox==null) {
      float minX = vertices[0];
      float minY = vertices[1];
      float maxX = vertices[0];
      float maxY = vertices[1];
      for (int i=2, end=vertices.length; i<end; i+=2) {
        // The else-if holds because the first point seeds both min and max, so a value below min
        // cannot also be above max.
        if (vertices[i]<minX) {
          minX = vertices[i];
        }
        else if (vertices[i]>maxX) {
          maxX = vertices[i];
        }
        if (vertices[i+1]<minY) {
          minY = vertices[i+1];
        }
        else if (vertices[i+1]>maxY) {
          maxY = vertices[i+1];
        }
      }
      setBoundingBox(new BoundingBox2D(minX, minY, maxX, maxY));
    }
    return super.getBoundingBox();
  }

  public void setVertices(float []array, int index, int numberOf2DPoints) {
    length = 0;
    bBox = null;
    // Fewer than two points cannot form a segment, so the array becomes empty; otherwise
    // 2*numberOf2DPoints floats are copied, e.g. index 4 with 3 points copies array[4..9].
    if(numberOf2DPoints>1){
      int length1 = numberOf2DPoints<<1;
      vertices = new float[length1];

      for(int i=0; i<length1; i++){
        vertices[i] = array[i+index];
      }
    }else{
      vertices = new float[0];
    }
  }

  public void setVertices(float [] array) {
    length = 0;
    bBox = null;
    vertices = new float[array.length];
    // replaces vertices, so the user is free to modify his array
    System.arraycopy(array, 0, vertices, 0, array.length);
  }

  public String getName() {
    return nodeNameForInternationalization;
  }

  public void setMeasureUnit(int  unit) {
    currentMeasureUnit = unit;
  }

  public int getMeasureUnit() {
    return currentMeasureUnit;
  }

  public void draw(VRD vrd, int pos) {
    vrd.pushName(this);
    setVisuProperties(vrd);
    vrd.drawLineStrip2(vertices);
    vrd.popName();
  }
}
