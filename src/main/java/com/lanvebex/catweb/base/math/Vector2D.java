/*
 * Mutable 2D vector whose operations each return a new Vector2D and leave the operands unchanged.
 */
package com.lanvebex.catweb.base.math;

public class Vector2D {
  
  public float x;
  public float y;
  public Vector2D(){
      this(0,0);
  }

  public Vector2D(float x, float y) {
      this.x = x;
      this.y = y;
  }
  
  public Vector2D(Point2D p){
      this(p.x,p.y);
  }
  
  public Vector2D add(Vector2D v){
      return new Vector2D(x+v.x,y+v.y);
  }
  public Vector2D substract(Vector2D v){
      return new Vector2D(x-v.x,y-v.y);
  }
  
  public Vector2D multiply(float k){
      return new Vector2D(x*k,y*k);
  }
  
  public Vector2D getOpposedVector(){
      return new Vector2D(-x,-y);
  }
  public float getScalarProduct(Vector2D v){
      return x*v.x+y*v.y;
  }
  
  /**
   * Euclidean length computed in double and narrowed to float, so (3,4) gives 5.
   */
  public float getNorme(){
      return (float) Math.sqrt(x*x+y*y);
  }

}
