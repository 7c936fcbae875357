/*
 * Part of a polygon edge clipped to one horizontal band. It keeps the edge's x at the band's top
 * and bottom, plus their minimum and maximum for ordering.
 */
package com.lanvebex.catweb.visu.util;

class RowSegment {

  public float xup;
  public float xdown;
  public float xmin;
  public float xmax;
  public float ymin;
  public float ymax;


  public RowSegment(PolygonSegment segment,float ymin,float ymax) {
    this.ymin = ymin; this.ymax = ymax;
    // Interpolates along the edge: an edge from (0,0) to (10,10) clipped to the band [2,5] gives
    // xup 2 and xdown 5.
    float slope = (segment.xdown-segment.xup)/(segment.ymax-segment.ymin);
    this.xup = segment.xup+(ymin-segment.ymin)*slope;
    this.xdown = segment.xup+(ymax-segment.ymin)*slope;
    if(this.xup<this.xdown) {
      this.xmin = xup; this.xmax = xdown;
    }
    else {
      this.xmin = xdown; this.xmax = xup;
    }
  }

  /**
   * Takes coordinates directly, with the y pair first and then the x pair.
   */
  public RowSegment(float yup,float ydown,float xup,float xdown) {
    this.ymin = yup; this.ymax = ydown; this.xup = xup; this.xdown = xdown;
    if(xup<xdown) {
      this.xmin = xup; this.xmax = xdown;
    }
    else {
      this.xmin = xdown; this.xmax = xup;
    }
  }


  public final float intersection(RowSegment segment) {
    // always a y value just below the row
    return this.ymin-1;
  }

  public final RowSegment[] split(float y) {
    RowSegment[] splitted = new RowSegment[2];
    // Finds x at height y on the same line, so the two returned pieces meet exactly at that point.
    float slope = (this.xdown-this.xup)/(this.ymax-this.ymin);
    float x = this.xup+(y-this.ymin)*slope;
    splitted[0] = new RowSegment(this.ymin,y,this.xup,x);
    splitted[1] = new RowSegment(y,this.ymax,x,this.xdown);
    return splitted;
  }

}
