/*
 * Models a cone by apex, axis direction and half-angle in radians, with the cosine cached for
 * point tests. The sphere constructor builds the tangent cone from a point to a sphere.
 * partially_into reports whether a sphere may touch the cone by comparing angular distances seen
 * from the apex.
 */
package com.lanvebex.catweb.visu.util;

public class BoundingCone
{
  protected Point3     origin    = null;
  protected Direction3 direction = null;
  protected float      angle     = 0f;
  protected float      cos_angle;

  public BoundingCone(Point3 o, Direction3 d, float a)
  {
    origin = o;
    direction = d;
    angle = a;
    cos_angle = (float) Math.cos(angle);
  }

  /**
   * For d=10 and radius 5 the half-angle is asin(0.5), which is 30 degrees. An apex inside the
   * sphere gets cos_angle -1, which accepts every direction.
   */
  public BoundingCone(Point3 p, BoundingSphere bs)
  {
    origin = p;
    Vector3 v = new Vector3(origin, bs.getCenter());
    direction = new Direction3(v);
    float d = v.norm();
    if (d > bs.getRadius())
    {
      angle = (float) Math.asin(bs.getRadius() / d);
      cos_angle = (float) Math.cos(angle);
    }
    else
    {
      angle = (float) (2 * Math.PI); // whole space
      cos_angle = -1f;
    }

  }

  public void dispose()
  {
    origin = null;
    direction = null;
  }

  public boolean into(Point3 p)
  {
    Direction3 d = new Direction3(origin, p);
    return Direction3.dot(direction, d) >= cos_angle;
  }

  /**
   * The sphere is accepted when the angle between the axis and its center is below the cone angle
   * plus the sphere's angular radius asin(R/d). An apex inside the sphere always counts as a hit.
   */
  public boolean partially_into(BoundingSphere bs)
  {
    if (bs.isValid() == false) return false;
    Vector3 v = new Vector3(origin, bs.getCenter());
    float d = v.norm();
    if (d <= bs.getRadius()) return true;
    float rJ = (float) Math.asin(bs.getRadius() / d);
    float rC = (float) Math.acos(Direction3.dot(direction, v) / d);
    return rC < (angle + rJ);
  }

  public String toString()
  {
    return new StringBuffer().append("BCone= [").append("x=").append(origin.x).append(" y=").append(origin.y).append(" z=").append(origin.z).append(" a=")
        .append(angle / Math.PI * 180).append("]").toString();
  }

}
