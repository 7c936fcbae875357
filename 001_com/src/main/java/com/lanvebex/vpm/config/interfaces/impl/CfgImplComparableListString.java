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
     * This constructor leaves _value null, so compareTo and toString then throw.
     */
    public CfgImplComparableListString(String s) {
        super(s);
    }
    public CfgImplComparableListString(Vector d) {
        super();
        this._value = d;
    }

    public int compareTo(ItfComparable c) {
        if (c instanceof ComparableString) {
            ComparableString other = (ComparableString)c;
            int ret =0;
            // Returns 0 on the first equal element, or the first negative result; otherwise the
            // last result. Example: ["b","c"] against "a" returns the result for "c", positive.
            for (int i=0;i<_value.size();i++) {              

                ret =  ((String)_value.elementAt(i)).compareTo(other.getStringValue());
                if (ret == 0) {
                    return 0;
                } else {
                    if (ret< 0) {
                        return ret;
                    }
                }

            }
            // An empty list falls through with 0, reporting a match.
            return ret;
        } else {
            return -1000; //don't know how to compare against any other type
        }
    }

    public int compareToIgnoreCase(ItfComparable c) {
        if (c instanceof ComparableString) {
            ComparableString other = (ComparableString)c;
            int ret =0;
            for (int i=0;i<_value.size();i++) {              

                // Only the elements are lowercased, not the other value, so a mixed-case argument
                // never matches.
                ret =  ((String)_value.elementAt(i)).toUpperCase().toLowerCase().compareTo(other.getStringValue());
                if (ret == 0) {
                    return 0;
                } else {
                    if (ret< 0) {
                        return ret;
                    }
                }

            }
            return ret;
        } else {
            return -1000; //don't know how to compare against any other type
        }
    }



    public String toString() { return _value.toString(); }

}
