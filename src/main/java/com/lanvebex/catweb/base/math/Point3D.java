/*
 * Mutable 3D point with public float coordinates that can be built from an array, another point or
 * a Vector3D. Each arithmetic method returns a new Point3D and leaves this point and its argument
 * unchanged.
 */
package com.lanvebex.catweb.base.math;

public class Point3D {
  
  public float x;
  public float y;
  public float z;

  public Point3D() {
      this(0,0,0);
  }
  
  /**
   * Reads only p[0] to p[2], so an array with fewer than three entries throws
   * ArrayIndexOutOfBoundsException.
   */
  public Point3D(float[] p){
      this(p[0],p[1],p[2]);
  }
  public Point3D(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
  }
  
  public Point3D(Point3D p){
      this(p.x,p.y,p.z);
  }
  
  public Point3D(Vector3D v){
      this(v.x,v.y,v.z);
  }
  public Point3D add(Point3D p){
      return new Point3D(x+p.x,y+p.y,z+p.z);
  }
  public Point3D add(Vector3D v){
      return new Point3D(x+v.x,y+v.y,z+v.z);
  }
  public Point3D substract(Point3D p){
      return new Point3D(x-p.x,y-p.y,z-p.z);
  }
  public Point3D substract(Vector3D v){
      return new Point3D(x-v.x,y-v.y,z-v.z);
  }
  public Point3D multiply(float k){
      return new Point3D(x*k,y*k,z*k);
  }
  /**
   * Treats this point as a position vector from the origin.
   */
  public float getScalarProduct(Vector3D v){
      return x*v.x+y*v.y+z*v.z;
  }
  
  public float getNorme(){
      return (float) Math.sqrt(x*x+y*y+z*z);
  }
  /**
   * Euclidean distance via subtraction, so (1,2,2) to the origin gives sqrt(1+4+4) = 3.
   */
  public float getDistanceToPoint(Point3D p){
      return this.substract(p).getNorme();
  }
}
