/*
 * Models the IDL VisuOption enum as a class with five fixed instances plus an out-of-range
 * sentinel. from_int maps an ordinal back to its instance, and value() gives the ordinal that is
 * sent on the wire.
 */
package com.lanvebex.catweb.catlet3D.model;

/**
 * Enum class for the IDL VisuOption; each value has one shared instance, so instances can be
 * compared with ==.
 */
public final class VisuOption
    implements Cloneable
{

    public static final int _EDGE = 0;
    public static final VisuOption EDGE = new VisuOption(0);
    public static final int _DITHER = 1;
    public static final VisuOption DITHER = new VisuOption(1);
    public static final int _FLAT_SHADING = 2;
    public static final VisuOption FLAT_SHADING = new VisuOption(2);
    public static final int _HRD = 3;
    public static final VisuOption HRD = new VisuOption(3);
    public static final int _MESH = 4;
    public static final VisuOption MESH = new VisuOption(4);
    /**
     * Sentinel returned for any int outside 0 to 4, so an unknown value never causes an exception.
     */
    public static final VisuOption IT_ENUM_MAX = new VisuOption(0x7fffffff);
    /**
     * The ordinal: 0 to 4 for the real options, or 2147483647 for IT_ENUM_MAX. It is assigned only
     * in the constructor.
     */
    private int ___value;

    public int value()
    {
        return ___value;
    }

    /**
     * A switch over the ordinals; for example, from_int(3) returns HRD and from_int(-1) falls
     * through to IT_ENUM_MAX.
     */
    public static VisuOption from_int(int i)
    {
        switch(i)
        {
        case 0:
            return EDGE;

        case 1:
            return DITHER;

        case 2:
            return FLAT_SHADING;

        case 3:
            return HRD;

        case 4:
            return MESH;
        }
        return IT_ENUM_MAX;
    }

    /**
     * The constructor is private, so only the static constants exist and callers must go through
     * from_int.
     */
    private VisuOption(int i)
    {
        ___value = i;
    }

    /**
     * Returns the shared constant rather than a new object, keeping one instance per value.
     */
    public Object clone()
    {
        return from_int(___value);
    }

}
