/*
 * Maps the two-valued IDL enum to Java, turning wire integers into the shared constants and back.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

/**
 * IDL enum expandedType (mapped to a class with one shared instance per value, so
 * values can be compared with ==): whether the children of a node came with it.
 */
public final class expandedType implements Cloneable, org.omg.CORBA.portable.IDLEntity
{
    public static final int _EXPANDED = 0;
    public static final int _NOTEXPANDED = 1;

    public static final expandedType EXPANDED = new expandedType(_EXPANDED);
    public static final expandedType NOTEXPANDED = new expandedType(_NOTEXPANDED);

    private final int __value;

    private expandedType(int value)
    {
        __value = value;
    }

    public int value()
    {
        return __value;
    }

    /**
     * Turns a marshalled int back into its shared constant, so == comparison keeps working; any
     * value other than 0 or 1 is rejected with BAD_PARAM and no new instance is ever made.
     */
    public static expandedType from_int(int value)
    {
        switch (value)
        {
            case _EXPANDED:
                return EXPANDED;
            case _NOTEXPANDED:
                return NOTEXPANDED;
            default:
                throw new org.omg.CORBA.BAD_PARAM("expandedType: " + value);
        }
    }

    /**
     * Values are shared and immutable, so the copy is the value itself.
     */
    public Object clone()
    {
        return this;
    }

    public String toString()
    {
        // Only the two constants exist, so any value that is not _EXPANDED prints as NOTEXPANDED.
        return __value == _EXPANDED ? "EXPANDED" : "NOTEXPANDED";
    }
}
