/*
 * Enum-style constant class for line-ending formats numbered 0 to 3, plus an IT_ENUM_MAX sentinel.
 * The constructor is private, so the five static constants are the only instances, and they can be
 * compared by identity.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class AsciiFormatIDL implements java.lang.Cloneable
{
        public static final int _ASCII_NONE = 0;
        public static final AsciiFormatIDL ASCII_NONE = new AsciiFormatIDL(0);
        public static final int _ASCII_DOS = 1;
        public static final AsciiFormatIDL ASCII_DOS = new AsciiFormatIDL(1);
        public static final int _ASCII_UNIX = 2;
        public static final AsciiFormatIDL ASCII_UNIX = new AsciiFormatIDL(2);
        public static final int _ASCII_MAC = 3;
        public static final AsciiFormatIDL ASCII_MAC = new AsciiFormatIDL(3);
        /**
         * Holds Integer.MAX_VALUE and stands in for any code outside 0 to 3.
         */
        public static final AsciiFormatIDL
                IT_ENUM_MAX = new AsciiFormatIDL(Integer.MAX_VALUE);

        /** Return the _value of this constant */
        public int value()
        {
                return ___value;
        }

        /** Return a constant with the specified _value */
        public static AsciiFormatIDL from_int(int value)
        {
                switch (value) {
                case 0: return ASCII_NONE;
                case 1: return ASCII_DOS;
                case 2: return ASCII_UNIX;
                case 3: return ASCII_MAC;
                // Unknown codes do not throw: from_int(7) and from_int(-1) both return
                // IT_ENUM_MAX.
                default: return IT_ENUM_MAX;
                }
        }

        private AsciiFormatIDL(int value)
        {
                ___value = value;
        }

        /**
         * Returns the existing constant rather than a copy, so identity comparison still holds
         * after cloning.
         */
        public Object clone()
        {
                return from_int(___value);
        }
        private int ___value;
}
