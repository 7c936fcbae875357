/*
 * Mutable 3D vector whose operations, including the cross product, each return a new Vector3D and
 * leave the operands unchanged.
 */
package com.lanvebex.catweb.base.math;

public class Vector3D {
  
  public float x;
  public float y;
  public float z;
  
  public Vector3D(){
      this(0,0,0);
  }

  public Vector3D(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
  }
  
  public Vector3D(Point3D p){
      this(p.x,p.y,p.z);
  }
  
  public Vector3D add(Vector3D v){
      return new Vector3D(x+v.x,y+v.y,z+v.z);
  }
  public Vector3D substract(Vector3D v){
      return new Vector3D(x-v.x,y-v.y,z-v.z);
  }
  
  public Vector3D multiply(float k){
      return new Vector3D(x*k,y*k,z*k);
  }
  
  public Vector3D getOpposedVector(){
      return new Vector3D(-x,-y,-z);
  }
  public float getScalarProduct(Vector3D v){
      return x*v.x+y*v.y+z*v.z;
  }
  
  /**
   * Cross product this × v, where order matters: (1,0,0)×(0,1,0) gives (0*0-0*1, 0*0-1*0, 1*1-0*0)
   * = (0,0,1), and the reversed order gives (0,0,-1).
   */
  public Vector3D getVectorialProduct(Vector3D v){
      return new Vector3D(y*v.z-z*v.y,z*v.x-x*v.z,x*v.y-y*v.x);
  }
  
  public float getNorme(){
      return (float) Math.sqrt(x*x+y*y+z*z);
  }

}
