/*
 * Stores a polygon edge with its endpoints ordered by y, so xup is the x at ymin and xdown is the
 * x at ymax.
 */
package com.lanvebex.catweb.visu.util;

class PolygonSegment {

  public float xup;
  public float ymin;
  public float xdown;
  public float ymax;


  public PolygonSegment(float xup,float yup,float xdown,float ydown) {
    if(yup<ydown) {
      this.ymin = yup; this.ymax = ydown; this.xup = xup; this.xdown = xdown;
    }
    else {
      this.ymin = ydown; this.ymax = yup; this.xup = xdown; this.xdown = xup;
    }
  }

}
