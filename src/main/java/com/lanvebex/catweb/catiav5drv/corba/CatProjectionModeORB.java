/*
 * Models the three projection modes as shared instances created only here: conic as 0, cylindric
 * as 1 and undefined as 2. from_int returns the instance for a known code and IT_ENUM_MAX for any
 * other. Callers can therefore compare modes with == but may receive the sentinel.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
* Defines the CatProjectionModeORB.
*/
public final class CatProjectionModeORB implements Cloneable
{
    public static final int _catProjectionConicORB = 0;
    public static final CatProjectionModeORB catProjectionConicORB = new CatProjectionModeORB(_catProjectionConicORB);
    public static final int _catProjectionCylindricORB = 1;
    public static final CatProjectionModeORB catProjectionCylindricORB = new CatProjectionModeORB(_catProjectionCylindricORB);
    public static final int _catProjectionUndefinedORB = 2;
    public static final CatProjectionModeORB catProjectionUndefinedORB = new CatProjectionModeORB(_catProjectionUndefinedORB);
    public static final CatProjectionModeORB IT_ENUM_MAX = new CatProjectionModeORB(Integer.MAX_VALUE);
    public int value()
    {
        return ___value;
    }

    /**
     * For example, from_int(1) returns catProjectionCylindricORB, while from_int(-1) returns
     * IT_ENUM_MAX, whose value() is Integer.MAX_VALUE.
     */
    public static CatProjectionModeORB from_int(int value)
    {
        switch (value)
        {
            case _catProjectionConicORB:
                return catProjectionConicORB;
            case _catProjectionCylindricORB:
                return catProjectionCylindricORB;
            case _catProjectionUndefinedORB:
                return catProjectionUndefinedORB;
            default:
                return IT_ENUM_MAX;
        }
    }

    private int ___value;
    private CatProjectionModeORB(int value)
    {
        ___value = value;
    }

    /**
     * Returns the shared instance for the same code, not a copy.
     */
    public java.lang.Object clone()
    {
        return CatProjectionModeORB.from_int(___value);
    }
}
