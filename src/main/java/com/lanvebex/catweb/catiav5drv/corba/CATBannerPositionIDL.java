/*
 * Enumeration of five banner positions, each a shared instance paired with an int code from 0 to
 * 4. from_int maps a code back to its instance and falls back to IT_ENUM_MAX for any other code,
 * and clone relies on that mapping.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATBannerPositionIDL implements Cloneable {

   public static final int _CATPRINT_NONE_IDL = 0;

   public static final CATBannerPositionIDL CATPRINT_NONE_IDL = 
    new CATBannerPositionIDL(0);

   public static final int _CATPRINT_TOP_IDL = 1;

   public static final CATBannerPositionIDL CATPRINT_TOP_IDL = 
    new CATBannerPositionIDL(1);

   public static final int _CATPRINT_BOTTOM_IDL = 2;

   public static final CATBannerPositionIDL CATPRINT_BOTTOM_IDL = 
    new CATBannerPositionIDL(2);

   public static final int _CATPRINT_LEFT_IDL = 3;

   public static final CATBannerPositionIDL CATPRINT_LEFT_IDL = 
    new CATBannerPositionIDL(3);

   public static final int _CATPRINT_RIGHT_IDL = 4;

   public static final CATBannerPositionIDL CATPRINT_RIGHT_IDL = 
    new CATBannerPositionIDL(4);

  /**
   * Fallback for unknown codes: from_int(7) returns this instance, and its value() reports
   * Integer.MAX_VALUE.
   */
  public static final CATBannerPositionIDL IT_ENUM_MAX = 
    new CATBannerPositionIDL(Integer.MAX_VALUE);

  public int value() { return ___value; }

  public static CATBannerPositionIDL from_int(int value) {
    switch (value) {

      case _CATPRINT_NONE_IDL: return CATPRINT_NONE_IDL;

      case _CATPRINT_TOP_IDL: return CATPRINT_TOP_IDL;

      case _CATPRINT_BOTTOM_IDL: return CATPRINT_BOTTOM_IDL;

      case _CATPRINT_LEFT_IDL: return CATPRINT_LEFT_IDL;

      case _CATPRINT_RIGHT_IDL: return CATPRINT_RIGHT_IDL;
      }
    return IT_ENUM_MAX;
    }

  /**
   * Private, so code outside the class cannot create instances and the constants can be compared
   * with ==.
   */
  private CATBannerPositionIDL(int value) {
    this.___value = value;
    }

  /**
   * Returns the shared constant rather than a copy; IT_ENUM_MAX clones to itself because from_int
   * has no case for Integer.MAX_VALUE.
   */
  public Object clone() { return CATBannerPositionIDL.from_int(___value); };

  private int ___value;

}
