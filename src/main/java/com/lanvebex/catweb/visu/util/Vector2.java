/*
 * Mutable 2D float vector. add, sub, mult and getOppositeVector return new vectors, while set,
 * normalize and read change this one in place. write and read use the same two-float order.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/* 2D float vector */
public class Vector2 {

  public float x;
  public float y;


  public Vector2() {
    this.x = this.y = 0;
  }

  public Vector2(float x,float y) {
    this.x = x;
    this.y = y;
  }

  public Vector2(Point2 point) {
    this.x = point.x;
    this.y = point.y;
  }

  /**
   * Difference p2 minus p1, the vector pointing from p1 to p2.
   */
  public Vector2(Point2 p1,Point2 p2) {
    this.x = p2.x-p1.x;
    this.y = p2.y-p1.y;
  }


  public final void set(Vector2 that) {
    this.x = that.x; this.y = that.y;
  }

  public final void set(float x,float y) {
    this.x = x;
    this.y = y;
  }


  public final Vector2 add(Vector2 that) {
    return new Vector2(this.x+that.x,this.y+that.y);
  }

  public final Vector2 sub(Vector2 that) {
    return new Vector2(this.x-that.x,this.y-that.y);
  }

  public final Vector2 mult(float scalar) {
    return new Vector2(this.x*scalar,this.y*scalar);
  }

  public final Vector2 getOppositeVector() {
    return new Vector2(-this.x,-this.y);
  }


  public static float dot(Vector2 vector1,Vector2 vector2) {
    return vector1.x*vector2.x+vector1.y*vector2.y;
  }

  /**
   * Z part of the 3D cross product; it is positive when vector2 turns counterclockwise from
   * vector1, e.g. (1,0) x (0,1) = 1.
   */
  public static float cross(Vector2 vector1,Vector2 vector2) {
    return vector1.x*vector2.y-vector1.y*vector2.x;
  }

  /**
   * Squared length, with no square root, so it can be compared without calling norm.
   */
  public final float norm2() {
    return this.x*this.x+this.y*this.y;
  }

  public final float norm() {
    return (float)Math.sqrt(this.norm2());
  }

  /**
   * A zero vector yields NaN components, because both divide by a zero norm.
   */
  public final void normalize() {
    float norm = this.norm();
    this.x /= norm;
    this.y /= norm;
  }


  public Object clone() {
    return new Vector2(x,y);
  }

  public String toString() {
    return "Vector("+x+","+y+")";
  }


  public void write(DataOutputStream stream) throws IOException {
    stream.writeFloat(this.x);
    stream.writeFloat(this.y);
  }

  public void read(DataInputStream stream) throws IOException {
    this.x = stream.readFloat();
    this.y = stream.readFloat();
  }

}
