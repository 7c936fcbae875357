/*
 * Models the two lighting modes as shared instances with codes 0 and 1. from_int returns the
 * matching instance. Any other code, such as 5, returns IT_ENUM_MAX, whose value() is
 * Integer.MAX_VALUE.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
* Defines the type of light to be used when rendering a Viewer3D.
*/
public final class CatLightingModeORB implements Cloneable
{
    public static final int _catInfiniteLightSourceORB = 0;
    public static final CatLightingModeORB catInfiniteLightSourceORB = new CatLightingModeORB(_catInfiniteLightSourceORB);
    public static final int _catNeonLightSourceORB = 1;
    public static final CatLightingModeORB catNeonLightSourceORB = new CatLightingModeORB(_catNeonLightSourceORB);
    public static final CatLightingModeORB IT_ENUM_MAX = new CatLightingModeORB(Integer.MAX_VALUE);
    public int value()
    {
        return ___value;
    }

    public static CatLightingModeORB from_int(int value)
    {
        switch (value)
        {
            case _catInfiniteLightSourceORB:
                return catInfiniteLightSourceORB;
            case _catNeonLightSourceORB:
                return catNeonLightSourceORB;
            default:
                return IT_ENUM_MAX;
        }
    }

    private int ___value;
    private CatLightingModeORB(int value)
    {
        ___value = value;
    }

    /**
     * Cloning looks up the shared instance again, so the result is the same object as the source.
     */
    public java.lang.Object clone()
    {
        return CatLightingModeORB.from_int(___value);
    }
}
