/*
 * Hand-written enum with four shared constants and IT_ENUM_MAX as a catch-all; from_int maps wire
 * integers back to these same objects, so values can be compared by identity.
 */
package com.lanvebex.catweb.analyseV5;

public final class EntityType implements java.lang.Cloneable 
{ 
  public int value() 
   { 
    return ___value; 
  }
  public static final int _VOLUME_TYPE = 0;
  public static final EntityType VOLUME_TYPE = new EntityType(_VOLUME_TYPE);
  public static final int _SURFACE_TYPE = 1;
  public static final EntityType SURFACE_TYPE = new EntityType(_SURFACE_TYPE);
  public static final int _CIRCLE_TYPE = 2;
  public static final EntityType CIRCLE_TYPE = new EntityType(_CIRCLE_TYPE);
  public static final int _CURVE_TYPE = 3;
  public static final EntityType CURVE_TYPE = new EntityType(_CURVE_TYPE);
  /**
   * Stands in for every integer outside 0 to 3 and carries Integer.MAX_VALUE.
   */
  public static final EntityType IT_ENUM_MAX = new EntityType( 0x7fffffff);
 
  public static EntityType from_int(int value) 
   {
    switch (value) 
    {
      case _VOLUME_TYPE: return VOLUME_TYPE;
      case _SURFACE_TYPE: return SURFACE_TYPE;
      case _CIRCLE_TYPE: return CIRCLE_TYPE;
      case _CURVE_TYPE: return CURVE_TYPE;
      case 0x7fffffff:
      // For example, from_int(7) falls to default and returns IT_ENUM_MAX, whose value() is
      // 2147483647.
      default: return IT_ENUM_MAX;
    }
  }
  /**
   * Private, so the constants above are the only instances.
   */
  private EntityType(int value) 
   {
    ___value = value;
  }
  public java.lang.Object clone() 
   {
    // Returns the shared constant rather than a new object, so a clone is identical to its
    // original.
    return from_int(___value);
  }
  private int ___value;
};
