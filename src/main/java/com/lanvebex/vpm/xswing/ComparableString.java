/*
 * Wraps a string that may be null, so it can be sorted and found in tables and trees. Every
 * comparison goes through compareStrings, which ranks null below any string. The prefix affects
 * display only.
 */
package com.lanvebex.vpm.xswing;

/**
 * String usable as ItfComparable. An optional prefix is shown in front of the value by
 * toString but never takes part in the comparisons.
 */
public class ComparableString implements ItfComparable {

    private String value = null;
    private String prefix = "";

    public ComparableString() {
        this(null, "");
    }

    public ComparableString(String s) {
        this(s, "");
    }

    public ComparableString(String s, String aPrefix) {
        value = s;
        // A null prefix becomes empty, so toString never starts with "null" because of the prefix.
        prefix = (aPrefix == null) ? "" : aPrefix;
    }

    public String getStringValue() {
        return value;
    }

    /**
     * Compares the string values; any other type of comparable gives -1000.
     */
    public int compareTo(ItfComparable c) {
        if (c instanceof ComparableString) {
            // Values "b" against "a" give a positive result; a null value against "a" gives -1.
            return compareStrings(value, ((ComparableString) c).getStringValue(), false);
        }
        return -1000; //don't know how to compare against any other type
    }

    /**
     * Compares with another ComparableString; throws ClassCastException for any other type.
     */
    public int compareToComparableString(ItfComparable c) {
        return compareStrings(value, ((ComparableString) c).getStringValue(), false);
    }

    public int compareToIgnoreCase(ItfComparable c) {
        if (c instanceof ComparableString) {
            // "ABC" against "abc" gives 0 here but a negative value from compareTo.
            return compareStrings(value, ((ComparableString) c).getStringValue(), true);
        }
        return -1000; //don't know how to compare against any other type
    }

    /**
     * A null string is lower than any other string.
     */
    private static int compareStrings(String s1, String s2, boolean ignoreCase) {
        if (s1 == null)
            return (s2 == null) ? 0 : -1;
        if (s2 == null)
            return 1;
        return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
    }

    public String toString() {
        // A null value prints as "null" after the prefix; with prefix "> " it gives "> null".
        return prefix + value;
    }
}
