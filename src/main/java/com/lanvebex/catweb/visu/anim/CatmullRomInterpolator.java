/*
 * Computes Catmull-Rom spline weights once per parameter value and reuses them for scalar, point
 * and vector blends. set_t must be called first, because every get reads the four weights it
 * stores. The two-argument forms treat the outer control points as equal to the inner ones.
 */
package com.lanvebex.catweb.visu.anim;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

/**
 * A class interpolating 2 points or 3 or 4 using Catmull-Rom interpolator.
 */
public final class CatmullRomInterpolator {
  /**
   * These are the weights for p0 to p3. At t=0 they are 0,1,0,0 and at t=1 they are 0,0,1,0, so
   * the results pass through p1 and p2.
   */
  private float v0,v1,v2,v3;


public CatmullRomInterpolator(){}

public void dispose()
{
	Trace.println("CatmullRomInterpolator.dispose()");
}

/** set the time */
public final void set_t(float t) {
  float t2,t3;
  t2=t*t;
  t3=t2*t;

  v0=.5f*(-1.f*t3 +2.f*t2 -1.f*t);
  v1=.5f*(3.f*t3 -5.f*t2 +2.f);
  v2=.5f*(-3.f*t3 +4.f*t2 +1.f*t);
  v3=.5f*(1.f*t3 -1.f*t2);
}

/** interpolation of scalars */
public final float get(float p1, float p2) {
  // At t=0.5 both sums are 0.5, which gives the midpoint.
  return (v0+v1)*p1+(v2+v3)*p2;
}
public final float get(float p0, float p1, float p2, float p3) {
  return v0*p0+v1*p1+v2*p2+v3*p3;
}

/** point interpolation */
public final void get(Point3 p1, Point3 p2, Point3 outpoint) {
  outpoint.x=(v0+v1)*p1.x+(v2+v3)*p2.x;
  outpoint.y=(v0+v1)*p1.y+(v2+v3)*p2.y;
  outpoint.z=(v0+v1)*p1.z+(v2+v3)*p2.z;
}
public final void get(Point3 p0, Point3 p1, Point3 p2, Point3 p3,
                Point3 outpoint) {
  outpoint.x=v0*p0.x+v1*p1.x+v2*p2.x+v3*p3.x;
  outpoint.y=v0*p0.y+v1*p1.y+v2*p2.y+v3*p3.y;
  outpoint.z=v0*p0.z+v1*p1.z+v2*p2.z+v3*p3.z;
}

/** vector interpolation */
public final void get(Vector3 p1, Vector3 p2, Vector3 outvector) {
  outvector.x=(v0+v1)*p1.x+(v2+v3)*p2.x;
  outvector.y=(v0+v1)*p1.y+(v2+v3)*p2.y;
  outvector.z=(v0+v1)*p1.z+(v2+v3)*p2.z;
}
public final void get(Vector3 p0, Vector3 p1, Vector3 p2, Vector3 p3,
                Vector3 outvector) {
  outvector.x=v0*p0.x+v1*p1.x+v2*p2.x+v3*p3.x;
  outvector.y=v0*p0.y+v1*p1.y+v2*p2.y+v3*p3.y;
  outvector.z=v0*p0.z+v1*p1.z+v2*p2.z+v3*p3.z;
}
}
