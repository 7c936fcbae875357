/*
 * Java form of a two-value CORBA enum. Instances are singletons, reached through from_int, and
 * clone also returns the shared constant, so identity comparison with SET or UNSET holds for every
 * Option it produces.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class Option implements java.lang.Cloneable
{

   public static final int _SET = 0;
   public static final Option SET = new Option(_SET);

   public static final int _UNSET = 1;
   public static final Option UNSET = new Option(_UNSET);


   /**
    * Returned by from_int for any integer other than 0 or 1, and its value() is 2147483647.
    */
   public static final Option IT_ENUM_MAX = new Option(0x7FFFFFFF);

   public int value()
   {
       return ___value;
   }

   public static Option from_int(int value)
   {
       switch (value) {
           case _SET: return SET;
           case _UNSET: return UNSET;
           default: return IT_ENUM_MAX;
       }
   }

   private int ___value;
   /**
    * Private, so no code outside this class can create instances beyond the three constants.
    */
   private Option(int value) {___value = value;}
   public Object clone() {return from_int(___value); }
}
