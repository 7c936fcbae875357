/*
 * Wraps an Integer so ItfComparable can order it by numeric value.
 */
package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

public class CfgImplComparableInteger implements ItfComparable {
    private Integer _value =null;

    public CfgImplComparableInteger(Integer d) {
        super();
        this._value = d;
    }
    public Integer getIntegerValue() {return this._value;}
    public int compareTo(ItfComparable c) {
        if (c instanceof CfgImplComparableInteger) {
            CfgImplComparableInteger other = (CfgImplComparableInteger)c;
            return compareIntegers(this.getIntegerValue(), other.getIntegerValue());
        } else {
            // Any other ItfComparable type, and null, returns -1000.
            return -1000; //don't know how to compare against any other type
        }
    }
    public String toString() { return _value.toString(); }

    private int compareIntegers(Integer d1, Integer d2) {
        // Both operands are unboxed, so a null value throws NullPointerException; for example 3
        // against 7 gives -1.
        if (d1 < d2)
            return -1;
        if (d1 > d2)
               return 1;
           else
               return 0;
    }

}
