/*
 * Wraps a Date so ItfComparable can order it by its millisecond timestamp.
 */
package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ItfComparable;

import java.util.Date;

public class CfgImplComparableDate implements ItfComparable {
    private Date _value =null;

    public CfgImplComparableDate(Date d) {
        super();
        this._value = d;
    }
    public Date getDateValue() {return this._value;}
    public int compareTo(ItfComparable c) {
        if (c instanceof CfgImplComparableDate) {
            CfgImplComparableDate other = (CfgImplComparableDate)c;
            // If either wrapped Date is null, getTime in compareDates throws NullPointerException.
            return compareDates(this.getDateValue(), other.getDateValue());
        } else {
            // Any other ItfComparable type, and null, returns -1000.
            return -1000; //don't know how to compare against any other type
        }
    }
    public String toString() { return _value.toString(); }

    /**
     * Returns only -1, 0 or 1; for example 1000 ms against 2000 ms gives -1.
     */
    private int compareDates(Date d1, Date d2) {
        if (d1.getTime() < d2.getTime())
            return -1;
        if (d1.getTime() > d2.getTime())
               return 1;
           else
               return 0;
    }
}
