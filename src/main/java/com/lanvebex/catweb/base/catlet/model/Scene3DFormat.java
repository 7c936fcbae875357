/*
 * An enum-style type for the 3D scene transfer format. It has a fixed set of shared instances
 * keyed by int, and from_int turns a wire value back into one of them.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Formats in which 3D scene data can be transferred.
 */
public final class Scene3DFormat implements Cloneable {
  public static final int _compressed = 0;
  public static final Scene3DFormat compressed = new Scene3DFormat(_compressed);

  public static final int _cgr = 1;
  public static final Scene3DFormat cgr = new Scene3DFormat(_cgr);

  // returned by from_int for unknown values
  public static final Scene3DFormat IT_ENUM_MAX = new Scene3DFormat(java.lang.Integer.MAX_VALUE);

  private int ___value;
  public int value() {  return ___value; }
  /**
   * Maps an int to its shared instance: 0 gives compressed and 1 gives cgr. Any other value, for
   * example 9, gives IT_ENUM_MAX, whose value() is Integer.MAX_VALUE.
   */
  public static Scene3DFormat from_int(int value) {
    switch(value) {
      case _compressed:  return compressed;
      case _cgr:  return cgr;
      default:  return IT_ENUM_MAX;
    }
  }
  /**
   * The constructor is private, so the only instances are the constants above, and they can be
   * compared with ==.
   */
  private Scene3DFormat(int i) { ___value = i; }
  /**
   * Returns the same shared constant rather than a copy, so identity comparison still holds.
   */
  public Object clone() { return from_int(___value); }
}
