/*
 * An enum-style type for the 2D scene transfer format. It has a fixed set of shared instances
 * keyed by int, and from_int turns a wire value back into one of them.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Formats in which 2D scene data can be transferred.
 */
public final class Scene2DFormat implements Cloneable {
  public static final int _compressed2D = 0;
  public static final Scene2DFormat compressed2D = new Scene2DFormat(_compressed2D);

  public static final int _cgm = 1;
  public static final Scene2DFormat cgm = new Scene2DFormat(_cgm);

  // returned by from_int for unknown values
  public static final Scene2DFormat IT_ENUM_MAX = new Scene2DFormat(java.lang.Integer.MAX_VALUE);

  private int ___value;
  public int value() {  return ___value; }
  /**
   * Maps an int to its shared instance: 0 gives compressed2D and 1 gives cgm. Any other value, for
   * example 5, gives IT_ENUM_MAX, whose value() is Integer.MAX_VALUE.
   */
  public static Scene2DFormat from_int(int value) {
    switch(value) {
      case _compressed2D:  return compressed2D;
      case _cgm:  return cgm;
      default:  return IT_ENUM_MAX;
    }
  }
  /**
   * The constructor is private, so the only instances are the constants above, and they can be
   * compared with ==.
   */
  private Scene2DFormat(int i) { ___value = i; }
  /**
   * Returns the same shared constant, not a new object, so identity comparison still holds after a
   * clone.
   */
  public Object clone() { return from_int(___value); }
}
