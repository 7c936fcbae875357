package com.lanvebex.vpm.config.interfaces.impl;

import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

import java.util.Vector;

/**
 * String comparable backed by a list of alternatives; matches if any element equals the other
 * value.
 */
public class CfgImplComparableListString extends ComparableString {
    private Vector _value =null;

    /**
     * This constructor wraps the string in a single-element list.
     */
    public CfgImplComparableListString(String s) {
        super(s);
        this._value = new Vector();
        this._value.addElement(s);
    }
    public CfgImplComparableListString(Vector d) {
        super();
        this._value = d;
    }

    public int compareTo(ItfComparable c) {
        if (c instanceof ComparableString) {
            ComparableString other = (ComparableString)c;
            int ret =0;
            int neg =0;
            // Returns 0 on any equal element; otherwise the first negative result, or else the
            // last result. Example: ["b","c"] against "a" returns the result for "c", positive.
            for (int i=0;i<_value.size();i++) {              

                ret =  ((String)_value.elementAt(i)).compareTo(other.getStringValue());
                if (ret == 0) {
                    return 0;
                } else {
                    if (ret< 0 && neg == 0) {
                        neg = ret;
                    }
                }

            }
            // An empty list falls through with 0, reporting a match.
            return neg != 0 ? neg : ret;
        } else {
            return -1000; //don't know how to compare against any other type
        }
    }

    public int compareToIgnoreCase(ItfComparable c) {
        if (c instanceof ComparableString) {
            ComparableString other = (ComparableString)c;
            int ret =0;
            int neg =0;
            for (int i=0;i<_value.size();i++) {              

                // Both the elements and the other value are lowercased before comparing.
                ret =  ((String)_value.elementAt(i)).toUpperCase().toLowerCase().compareTo(other.getStringValue().toUpperCase().toLowerCase());
                if (ret == 0) {
                    return 0;
                } else {
                    if (ret< 0 && neg == 0) {
                        neg = ret;
                    }
                }

            }
            return neg != 0 ? neg : ret;
        } else {
            return -1000; //don't know how to compare against any other type
        }
    }



    public String toString() { return _value.toString(); }

}
