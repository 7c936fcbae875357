/*
 * Converts between the ints 0 and 1 and the shared XNodeStatus instances. The constructor is
 * private and from_int hands back those same objects, so values can be compared with ==.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes;

/**
 * Status of an XNode after a server operation: the node matched, or did not match, what the
 * operation looked for. Enum with two values; IT_ENUM_MAX serves as the fallback.
 */
public final class XNodeStatus
    implements Cloneable
{
    /** raw access */
    public int value()
    {
        return ___value;
    }

    /** conversion from raw value */
    public static XNodeStatus from_int(int __i)
    {
        // For example, from_int(5) returns IT_ENUM_MAX, whose value() is Integer.MAX_VALUE, so the
        // original 5 is lost.
        switch (__i) {
        case 0:
            return SMatch;

        case 1:
            return SNomatch;
        }
        return IT_ENUM_MAX;
    }

    public static final int _SMatch = 0;
    public static final XNodeStatus SMatch = new XNodeStatus(0);
    public static final int _SNomatch = 1;
    public static final XNodeStatus SNomatch = new XNodeStatus(1);
    public static final XNodeStatus IT_ENUM_MAX = new XNodeStatus(2147483647);

    // private
    private int ___value;
    private XNodeStatus(int __v)
    {
        ___value = __v;
    }

    public String toString()
    {
        switch (___value) {
        case 0:
            return "SMatch";
        case 1:
            return "SNomatch";
        }
        // IT_ENUM_MAX and every unmatched value print the same text.
        return "IT_ENUM_MAX";
    }

    public Object clone()
    {
        // Going through from_int returns the shared instance, not a new object.
        return from_int(___value);
    }
}
