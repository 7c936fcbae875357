/*
 * Value type wrapping one byte array of UTF-8 text, with a deep copy, content equality and a
 * matching hash.
 */
package com.lanvebex.catweb.base.util;

public final class NlsString implements Cloneable {
    public byte[] utf8String;

    public NlsString() {
    }

    public NlsString(byte[] initialUtf8String) {
        utf8String = initialUtf8String;
    }

    public java.lang.Object clone() {
        try {
            NlsString c = (NlsString) super.clone();
            // Copies the array so the clone and the original never share bytes; a null array stays
            // null.
            if (this.utf8String != null)
                c.utf8String = this.utf8String.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            // this should never happen since we are cloneable
            throw new Error(e.getMessage());
        }
    }

    public boolean equals(java.lang.Object other) {
        if ((other == null) || !(other instanceof NlsString))
            return false;
        NlsString rhs = (NlsString) other;
        // Arrays are compared by contents, so equal contents in separate arrays are equal.
        if ( ( (this.utf8String != null) && ! java.util.Arrays.equals(this.utf8String, rhs.utf8String)) ||
             ( (this.utf8String == null) && (rhs.utf8String != null) ) )
            return false;
        // Reached when both arrays are null or hold equal bytes, for example two separate arrays
        // both holding 65 and 66.
        return true;
    }

    public int hashCode() {
        // Arrays.hashCode is 0 for null and equal for equal contents, which matches equals.
        return java.util.Arrays.hashCode(utf8String);
    }
}
