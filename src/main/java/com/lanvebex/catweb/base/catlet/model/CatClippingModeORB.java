/*
 * Enum-style class for four clipping modes, each a shared constant paired with an int code from 0
 * to 3. The constructor is private, so the listed constants and IT_ENUM_MAX are the only
 * instances. from_int maps a code back to its constant and value() returns the code;
 * CatClippingModeORBHelper uses both to move the mode over the wire.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Internal representation of enum CatClippingModeORB
 */
final public class CatClippingModeORB implements Cloneable
{	
    public static final int _catClippingModeClearORB = 0;
    public static final CatClippingModeORB catClippingModeClearORB = new CatClippingModeORB(_catClippingModeClearORB);
    public static final int _catClippingModeNearORB = 1;
    public static final CatClippingModeORB catClippingModeNearORB = new CatClippingModeORB(_catClippingModeNearORB);
    public static final int _catClippingModeFarORB = 2;
    public static final CatClippingModeORB catClippingModeFarORB = new CatClippingModeORB(_catClippingModeFarORB);
    public static final int _catClippingModeNearAndFarORB = 3;
    public static final CatClippingModeORB catClippingModeNearAndFarORB = new CatClippingModeORB(_catClippingModeNearAndFarORB);

    
    public int value() {
		return ___value;
    }
    
    /**
     * Any code outside 0 to 3, such as 4 or -1, yields IT_ENUM_MAX rather than null or an
     * exception.
     */
    public static CatClippingModeORB from_int(int value) {
        switch (value) {
            case _catClippingModeClearORB: return catClippingModeClearORB;
            case _catClippingModeNearORB: return catClippingModeNearORB;
            case _catClippingModeFarORB: return catClippingModeFarORB;
            case _catClippingModeNearAndFarORB: return catClippingModeNearAndFarORB;
            default: return IT_ENUM_MAX;
        }
    }
	
    /**
     * Sentinel for unknown codes; its value() is Integer.MAX_VALUE.
     */
    public static final CatClippingModeORB IT_ENUM_MAX = new CatClippingModeORB(java.lang.Integer.MAX_VALUE);
	
    private int ___value;
    private CatClippingModeORB(int i) {
        ___value = i;
    }
    
    /**
     * Returns the shared constant for this code instead of a new object, so a clone is the same
     * instance (==) as the original.
     */
    public Object clone() {
        return from_int(___value);
    }
	
}
