/*
 * Models the four clipping modes as a closed set of shared instances, each paired with an int code
 * from 0 to 3. The constructor is private, so only these instances exist. from_int maps a code
 * back to its instance and maps any unknown code to IT_ENUM_MAX, so modes can be compared with ==.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
* Defines the CATClippingModeORB.
*/
public final class CatClippingModeORB implements Cloneable
{
    public static final int _catClippingModeClearORB = 0;
    public static final CatClippingModeORB catClippingModeClearORB = new CatClippingModeORB(_catClippingModeClearORB);
    public static final int _catClippingModeNearORB = 1;
    public static final CatClippingModeORB catClippingModeNearORB = new CatClippingModeORB(_catClippingModeNearORB);
    public static final int _catClippingModeFarORB = 2;
    public static final CatClippingModeORB catClippingModeFarORB = new CatClippingModeORB(_catClippingModeFarORB);
    public static final int _catClippingModeNearAndFarORB = 3;
    public static final CatClippingModeORB catClippingModeNearAndFarORB = new CatClippingModeORB(_catClippingModeNearAndFarORB);
    /**
     * Sentinel for codes outside 0 to 3. For example, from_int(7) returns it, and its value()
     * gives Integer.MAX_VALUE, 2147483647.
     */
    public static final CatClippingModeORB IT_ENUM_MAX = new CatClippingModeORB(Integer.MAX_VALUE);
    public int value()
    {
        return ___value;
    }

    public static CatClippingModeORB from_int(int value)
    {
        switch (value)
        {
            case _catClippingModeClearORB:
                return catClippingModeClearORB;
            case _catClippingModeNearORB:
                return catClippingModeNearORB;
            case _catClippingModeFarORB:
                return catClippingModeFarORB;
            case _catClippingModeNearAndFarORB:
                return catClippingModeNearAndFarORB;
            default:
                return IT_ENUM_MAX;
        }
    }

    private int ___value;
    private CatClippingModeORB(int value)
    {
        ___value = value;
    }

    /**
     * Looks up the shared instance for the same code instead of copying, so a clone is the very
     * object it came from.
     */
    public java.lang.Object clone()
    {
        return CatClippingModeORB.from_int(___value);
    }
}
