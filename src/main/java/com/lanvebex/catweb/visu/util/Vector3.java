/*
 * Float 3D vector used alongside Point3. add, sub, mult and getOppositeVector return new vectors,
 * while set, normalize and read change this one in place. dot and cross are static, norm builds on
 * norm2, and normalize builds on norm. The twelve-byte stream form is the same as Point3's, so
 * either type can read what the other wrote.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/* 3D float vector */
public class Vector3 {

  public float x;
  public float y;
  public float z;


  public Vector3() {
    this.x = this.y = this.z = 0;
  }

  public Vector3(float x,float y,float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector3(Vector3 that) {
    this.x = that.x;
    this.y = that.y;
    this.z = that.z;
  }

  public Vector3(Point3 point) {
    this.x = point.x;
    this.y = point.y;
    this.z = point.z;
  }

  /**
   * Difference vector from p1 to p2.
   */
  public Vector3(Point3 p1,Point3 p2) {
    // Order matters: with p1=(1,1,1) and p2=(4,5,1) this gives (3,4,0), pointing from p1 toward
    // p2.
    this.x = p2.x-p1.x;
    this.y = p2.y-p1.y;
    this.z = p2.z-p1.z;
  }


  public final void set(Vector3 that) {
    this.x = that.x; this.y = that.y; this.z = that.z;
  }

  public final void set(float x,float y,float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }


  /**
   * add, sub and mult return new vectors and leave this one unchanged.
   */
  public final Vector3 add(Vector3 that) {
    return new Vector3(this.x+that.x,this.y+that.y,this.z+that.z);
  }

  public final Vector3 sub(Vector3 that) {
    return new Vector3(this.x-that.x,this.y-that.y,this.z-that.z);
  }

  public final Vector3 mult(float scalar) {
    return new Vector3(this.x*scalar,this.y*scalar,this.z*scalar);
  }

  public final Vector3 getOppositeVector() {
    return new Vector3(-this.x,-this.y,-this.z);
  }


  public static float dot(Vector3 vector1,Vector3 vector2) {
    return vector1.x*vector2.x+vector1.y*vector2.y+vector1.z*vector2.z;
  }

  /**
   * Right-handed cross product vector1 x vector2.
   */
  public static Vector3 cross(Vector3 vector1,Vector3 vector2) {
    // Example: (1,0,0) x (0,1,0) gives (0*0-0*1, 0*0-1*0, 1*1-0*0) = (0,0,1).
    return new Vector3(vector1.y*vector2.z-vector1.z*vector2.y,
                       vector1.z*vector2.x-vector1.x*vector2.z,
                       vector1.x*vector2.y-vector1.y*vector2.x);
  }

  /**
   * Scalar (dot) product of this vector with that one.
   */
  public final float getScalarProduct(Vector3 that) {
    return dot(this,that);
  }

  /**
   * Gives the squared length without a square root, which is enough for comparing lengths; (3,4,0)
   * gives 25.
   */
  public final float norm2() {
    return this.x*this.x+this.y*this.y+this.z*this.z;
  }

  public final float norm() {
    return (float)Math.sqrt(this.norm2());
  }

  /**
   * A zero vector gives NaN components since the norm is zero.
   */
  public final void normalize() {
    // The norm is taken once, before any component changes, so all three divisions use the same
    // length: (3,4,0) has norm 5 and becomes (0.6,0.8,0).
    float norm = this.norm();
    this.x /= norm;
    this.y /= norm;
    this.z /= norm;
  }


  public Object clone() {
    return new Vector3(x,y,z);
  }

  public String toString() {
    return "Vector("+x+","+y+","+z+")";
  }


  /**
   * Three big-endian floats, twelve bytes, matching read.
   */
  public void write(DataOutputStream stream) throws IOException {
    stream.writeFloat(this.x);
    stream.writeFloat(this.y);
    stream.writeFloat(this.z);
  }

  public void read(DataInputStream stream) throws IOException {
    // Overwrites this vector in place; a stream that ends partway leaves the components read
    // before it already changed.
    this.x = stream.readFloat();
    this.y = stream.readFloat();
    this.z = stream.readFloat();
  }

}
