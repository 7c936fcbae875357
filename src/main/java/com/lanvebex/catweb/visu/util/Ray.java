/*
 * Holds a ray as an origin point and a direction, and tests whether it hits a bounding sphere.
 */
package com.lanvebex.catweb.visu.util;

public final class Ray{

  public Point3 origin = new Point3(); 
  public Direction3 direction = new Direction3(1f, 0f, 0f);      



  public Ray () {
  }


  /**
   * Keeps the passed objects themselves, so later changes to them show in this ray.
   */
  public Ray (Point3 org, Direction3 dir) {
    origin = org;
    direction = dir;
  }


   public Ray(Ray r)   {
    origin = (Point3) r.origin.clone();
    direction = (Direction3) r.direction.clone();
  }


  public void dispose() {
    origin = null; direction = null;
  }


  public Object clone(){
    return new Ray(this);
  }


  public String toString(){
    return "org=["+origin.x+","+origin.y+","+origin.z+"] dir=["+direction.x+","+direction.y+","+direction.z+"]";
  }


  public boolean intersect (BoundingSphere s) {
    if(!s.isValid()) return false;
    Point3 s_center = s.getCenter();
    float x = origin.x - s_center.x;
    float y = origin.y - s_center.y;
    float z = origin.z - s_center.z;
    float xx_yy_zz = x*x + y*y + z*z;
    float rs = s.getRadius();
    
    // Squared distance from the sphere centre minus squared radius; zero or less means the origin
    // is inside or on the sphere.
    float dist = xx_yy_zz - rs*rs;
    
    if (dist <= 0f)
      return true;
    
    float cos = x*direction.x + y*direction.y + z*direction.z;
    // A positive dot product means the ray points away from the centre, so it cannot hit.
    if (cos > 0f) return false;
    // Discriminant test, which treats direction as unit length: origin (0,0,5), centre (0,0,0),
    // radius 1, direction (0,0,-1) gives dist 24, cos -5, 25 >= 24, a hit.
    return (dist <= cos*cos);

  }



  public void transform (Matrix4 m) {
    origin=m.mult(origin);
    direction=m.mult(direction);
  }

}
