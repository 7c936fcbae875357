/*
 * Represents the three-valued SubscribedType enumeration as shared singleton constants with
 * integer codes 0, 1 and 2, which are the values sent on the wire. from_int maps a code back to
 * its constant, and unknown codes map to IT_ENUM_MAX.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class SubscribedType
        implements Cloneable
{
    public static final int _N_ONE = 0;
    public static final SubscribedType N_ONE = new SubscribedType(_N_ONE);
    public static final int _SOME = 1;
    public static final SubscribedType SOME = new SubscribedType(_SOME);
    public static final int _ALL = 2;
    public static final SubscribedType ALL = new SubscribedType(_ALL);

    /**
     * from_int returns this for any code outside 0 to 2, and value() then gives Integer.MAX_VALUE.
     */
    public static final SubscribedType IT_ENUM_MAX = new SubscribedType(Integer.MAX_VALUE);

    public int value()
    {
        return __value;
    }

    public static SubscribedType from_int(int value)
    {
        switch( value )
        {
            case _N_ONE:
                return N_ONE;
            case _SOME:
                return SOME;
            case _ALL:
                return ALL;
            default:
                return IT_ENUM_MAX;
        }
    }

    private SubscribedType(int value)
    {
        __value = value;
    }

    public Object clone()
    {
        // Returns the same singleton instead of a new object, so == comparison still holds between
        // a constant and its clone.
        return from_int(__value);
    }

    private int __value;
}
