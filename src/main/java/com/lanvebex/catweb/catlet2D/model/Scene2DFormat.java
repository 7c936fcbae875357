/*
 * Enumerates 2D scene formats as shared singleton instances, compressed2D as 0 and cgm as 1.
 */
package com.lanvebex.catweb.catlet2D.model;

public final class Scene2DFormat implements Cloneable {
   public static final int          _compressed2D  = 0;
   public static final Scene2DFormat compressed2D   = new Scene2DFormat(0);
   public static final int          _cgm      = 1;
   public static final Scene2DFormat cgm       = new Scene2DFormat(1);
   /**
    * from_int returns this for any value other than 0 or 1, so an unknown code maps here instead
    * of failing.
    */
   public static final Scene2DFormat IT_ENUM_MAX  = new Scene2DFormat(
                                                        java.lang.Integer.MAX_VALUE);
   private int                      ___value;

   public int value() {
      return ___value;
   }

   public static Scene2DFormat from_int(int value) {
      switch(value) {
      case 0:
         return compressed2D;
      case 1:
         return cgm;
      default:
         return IT_ENUM_MAX;
      }
   }

   private Scene2DFormat(int value) {
      this.___value = value;
   }

   public Object clone() {
      // Returns the shared constant rather than a new object, so a clone is the same instance and
      // == comparisons keep working.
      return from_int(___value);
   }
}
