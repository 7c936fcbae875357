/*
 * Mutable 2D point of two public floats; its arithmetic returns new Point2 objects, and it reads
 * and writes a binary form of two floats, x then y.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Point2  {

  public float x;


  public float y;


  public Point2() {
    x = y = 0;
  }


  public Point2(float x, float y) {
    this.x = x;
    this.y = y;
  }


  public Point2(Point2 p) {
    x = p.x;
    y = p.y;
  }

  public Point2(Vector2 v) {
    x = v.x;
    y = v.y;
  }
  public void set(Point2 p) {
     x = p.x;
     y = p.y;
  }

  public void set(float x, float y) {
     this.x = x;
     this.y = y;
  }

  /**
   * Uses only the x and y of the Point3 and leaves this point unchanged.
   */
  public Point2 add(Point3 p) {
     return new Point2(x + p.x, y + p.y);
  }

  public Point2 add(Vector2 v) {
     return new Point2(x + v.x, y + v.y);
  }

  public Point2 sub(Point3 p) {
     return new Point2(x - p.x, y - p.y);
  }

  public Point2 sub(Vector2 v) {
     return new Point2(x - v.x, y - v.y);
  }

  public Point2 mult(float k) {
     return new Point2(x*k, y*k);
  }





  public static float dot(Point2 p, Vector2 v) {
    return p.x * v.x + p.y * v.y;
  }

  static public float distance(Point2 p1, Point2 p2) {
    float dx = p2.x - p1.x;
    float dy = p2.y - p1.y;
    return (float) Math.sqrt(dx * dx + dy * dy);
  }


  /**
   * Built with the constructor rather than super.clone; Point2 does not implement Cloneable.
   */
  public Object clone() {
    return new Point2(x, y);
  }


  public String toString() {
    return "Point(" + x + "," + y + ")";
  }


  /**
   * Writes 8 bytes, x then y, in the order read expects.
   */
  public void write(DataOutputStream dos)
      throws IOException {
    dos.writeFloat(x);
    dos.writeFloat(y);
  }


  public void read(DataInputStream dis)
      throws IOException {
    x = dis.readFloat();
    y = dis.readFloat();
  }
}
