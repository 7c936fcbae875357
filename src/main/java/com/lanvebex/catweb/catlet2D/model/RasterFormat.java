/*
 * Enumerates raster formats as shared singleton instances, BILEVELORB as 0 and RGBORB as 1.
 */
package com.lanvebex.catweb.catlet2D.model;

public final class RasterFormat implements Cloneable {
   public static final int          _BILEVELORB  = 0;
   public static final RasterFormat BILEVELORB   = new RasterFormat(0);
   public static final int          _RGBORB      = 1;
   public static final RasterFormat RGBORB       = new RasterFormat(1);
   /**
    * from_int returns this for any value other than 0 or 1, so an unknown code maps here instead
    * of failing.
    */
   public static final RasterFormat IT_ENUM_MAX  = new RasterFormat(
                                                        java.lang.Integer.MAX_VALUE);
   private int                      ___value;

   public int value() {
      return ___value;
   }

   public static RasterFormat from_int(int value) {
      switch(value) {
      case 0:
         return BILEVELORB;
      case 1:
         return RGBORB;
      default:
         return IT_ENUM_MAX;
      }
   }

   private RasterFormat(int value) {
      this.___value = value;
   }

   public Object clone() {
      // Returns the shared constant rather than a new object, so a clone is the same instance and
      // == comparisons keep working.
      return from_int(___value);
   }
}
