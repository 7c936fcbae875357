/*
 * An enum-style type with three modes: BROWSING, EDITION and DECLARATIVE, coded 0, 1 and 2. It has
 * a fixed set of shared instances, and from_int turns a wire value back into one of them.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class SizeComputation implements Cloneable {
  public static final int _BROWSING = 0;
  public static final SizeComputation BROWSING = new SizeComputation(_BROWSING);

  public static final int _EDITION = 1;
  public static final SizeComputation EDITION = new SizeComputation(_EDITION);

  public static final int _DECLARATIVE = 2;
  public static final SizeComputation DECLARATIVE = new SizeComputation(_DECLARATIVE);

  // returned by from_int for unknown values
  public static final SizeComputation IT_ENUM_MAX = new SizeComputation(java.lang.Integer.MAX_VALUE);

  private int ___value;
  public int value() {  return ___value; }
  /**
   * Maps 0, 1 and 2 to BROWSING, EDITION and DECLARATIVE. Any other value, for example 3 or -1,
   * gives IT_ENUM_MAX, whose value() is Integer.MAX_VALUE.
   */
  public static SizeComputation from_int(int value) {
    switch(value) {
      case _BROWSING:  return BROWSING;
      case _EDITION:  return EDITION;
      case _DECLARATIVE:  return DECLARATIVE;
      default:  return IT_ENUM_MAX;
    }
  }
  /**
   * The constructor is private, so the only instances are the four constants, and they can be
   * compared with ==.
   */
  private SizeComputation(int i) { ___value = i; }
  /**
   * Returns the shared constant for the same code, never a new object.
   */
  public Object clone() { return from_int(___value); }
}
