/*
 * Wraps a Double so ItfComparable can order it by numeric value.
 */
package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

public class CfgImplComparableDouble implements ItfComparable {
    private Double _value =null;

    public CfgImplComparableDouble(Double d) {
        super();
        this._value = d;
    }
    public Double getDoubleValue() {return this._value;}
    public int compareTo(ItfComparable c) {
        if (c instanceof CfgImplComparableDouble) {
            CfgImplComparableDouble other = (CfgImplComparableDouble)c;
            return compareDoubles(this.getDoubleValue(), other.getDoubleValue());
        } else {
            // Any other ItfComparable type, and null, returns -1000.
            return -1000; //don't know how to compare against any other type
        }
    }
    public String toString() { return _value.toString(); }

    private int compareDoubles(Double d1, Double d2) {
        // Both operands are unboxed, so a null value throws NullPointerException; NaN is neither
        // less nor greater than any value, so it yields 0.
        if (d1 < d2)
            return -1;
        if (d1 > d2)
               return 1;
           else
               return 0;
    }
}
