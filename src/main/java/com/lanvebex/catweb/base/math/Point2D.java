/*
 * Mutable 2D point with public float coordinates that can be built from an array, another point or
 * a Vector2D. Each arithmetic method returns a new Point2D and leaves this point and its argument
 * unchanged.
 */
package com.lanvebex.catweb.base.math;

public class Point2D {
  
  public float x;
  public float y;

  public Point2D() {
      this(0,0);
  }
  
  /**
   * Reads only p[0] and p[1], so a shorter array throws ArrayIndexOutOfBoundsException and extra
   * entries are ignored.
   */
  public Point2D(float[] p){
      this(p[0],p[1]);
  }
  public Point2D(float x, float y) {
      this.x = x;
      this.y = y;
  }
  
  public Point2D(Point2D p){
      this(p.x,p.y);
  }
  
  public Point2D(Vector2D v){
      this(v.x,v.y);
  }
  public Point2D add(Point2D p){
      return new Point2D(x+p.x,y+p.y);
  }
  public Point2D add(Vector2D v){
      return new Point2D(x+v.x,y+v.y);
  }
  public Point2D substract(Point2D p){
      return new Point2D(x-p.x,y-p.y);
  }
  public Point2D substract(Vector2D v){
      return new Point2D(x-v.x,y-v.y);
  }
  public Point2D multiply(float k){
      return new Point2D(x*k,y*k);
  }
  /**
   * Treats this point as a position vector from the origin.
   */
  public float getScalarProduct(Vector2D v){
      return x*v.x+y*v.y;
  }
  
  public float getNorme(){
      return (float) Math.sqrt(x*x+y*y);
  }
  /**
   * Subtracts, then takes the norm, so (3,4) to (0,0) gives sqrt(9+16) = 5.
   */
  public float getDistanceToPoint(Point2D p){
      return this.substract(p).getNorme();
  }
}
