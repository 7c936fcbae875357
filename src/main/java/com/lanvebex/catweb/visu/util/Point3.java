/*
 * Stores a point as floats. Its arithmetic allocates new points, its dot and distance helpers work
 * in float, and it has a 12-byte binary form that is written and read in x, y, z order.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Point3  {

  public float x;


  public float y;


  public float z;


  public Point3() {
    x = y = z = 0;
  }


  public Point3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }


  /**
   * The coordinates are narrowed to float.
   */
  public Point3(double x, double y, double z) {
    this.x = (float) x;
    this.y = (float) y;
    this.z = (float) z;
  }


  public Point3(Point3 p) {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  /**
   * Copies the vector's components, so a vector taken from the origin becomes the point at its
   * end.
   */
  public Point3(Vector3 v) {
    x = v.x;
    y = v.y;
    z = v.z;
  }

  public void set(Point3 p) {
     x = p.x;
     y = p.y;
     z = p.z;
  }

  public void set(float x, float y, float z) {
     this.x = x;
     this.y = y;
     this.z = z;
  }

  /**
   * add, sub and mult return new points and leave this one unchanged.
   */
  public Point3 add(Point3 p) {
     return new Point3(x + p.x, y + p.y, z + p.z);
  }

  public Point3 add(Vector3 v) {
     return new Point3(x + v.x, y + v.y, z + v.z);
  }

  public Point3 sub(Point3 p) {
     return new Point3(x - p.x, y - p.y, z - p.z);
  }

  public Point3 sub(Vector3 v) {
     return new Point3(x - v.x, y - v.y, z - v.z);
  }

  public Point3 mult(float k) {
     return new Point3(x*k, y*k, z*k);
  }


  /**
   * Treats the point as a vector from the origin: (1,2,3) with (0,0,1) gives 3, the point's height
   * along that axis.
   */
  public static float dot(Point3 p, Vector3 v) {
    return p.x * v.x + p.y * v.y + p.z * v.z;
  }

  static public float distance(Point3 p1, Point3 p2) {
    float dx = p2.x - p1.x;
    float dy = p2.y - p1.y;
    float dz = p2.z - p1.z;
    // The square root is taken in double and narrowed back to float; from (0,0,0) to (3,4,0), dx=3
    // and dy=4, so the sum is 25 and the result is 5.
    return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
  }


  /**
   * Builds a fresh Point3 instead of calling super.clone, since the class does not implement
   * Cloneable.
   */
  public Object clone() {
    return new Point3(x, y, z);
  }


  public String toString() {
    return "Point(" + x + "," + y + "," + z + ")";
  }


  /**
   * Writes x, y then z as 4-byte floats; read() expects the same order.
   */
  public void write(DataOutputStream dos)
      throws IOException {
    dos.writeFloat(x);
    dos.writeFloat(y);
    dos.writeFloat(z);
  }


  public void read(DataInputStream dis)
      throws IOException {
    // Fills this point in place; an EOFException partway through leaves the coordinates read
    // before it already changed.
    x = dis.readFloat();
    y = dis.readFloat();
    z = dis.readFloat();
  }
}
