/*
 * Enum-style class for three projection modes with codes 0 to 2. The private constructor limits
 * instances to these constants plus IT_ENUM_MAX. value() gives a constant's code and from_int
 * returns the constant for a code; CatProjectionModeORBHelper relies on both.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Internal representation of enum CatProjectionModeORB
 */
final public class CatProjectionModeORB implements Cloneable
{	
    public static final int _catProjectionConicORB = 0;
    public static final CatProjectionModeORB catProjectionConicORB = new CatProjectionModeORB(_catProjectionConicORB);
    public static final int _catProjectionCylindricORB = 1;
    public static final CatProjectionModeORB catProjectionCylindricORB = new CatProjectionModeORB(_catProjectionCylindricORB);
    public static final int _catProjectionUndefinedORB = 2;
    public static final CatProjectionModeORB catProjectionUndefinedORB = new CatProjectionModeORB(_catProjectionUndefinedORB);

    
    public int value() {
		return ___value;
    }
    
    /**
     * A code outside 0 to 2, such as 3, maps to IT_ENUM_MAX; the undefined mode at code 2 is a
     * real constant.
     */
    public static CatProjectionModeORB from_int(int value) {
        switch (value) {
            case _catProjectionConicORB: return catProjectionConicORB;
            case _catProjectionCylindricORB: return catProjectionCylindricORB;
            case _catProjectionUndefinedORB: return catProjectionUndefinedORB;
            default: return IT_ENUM_MAX;
        }
    }
	
    public static final CatProjectionModeORB IT_ENUM_MAX = new CatProjectionModeORB(java.lang.Integer.MAX_VALUE);
	
    private int ___value;
    private CatProjectionModeORB(int i) {
        ___value = i;
    }
    
    /**
     * Returns the shared constant for this code, so clone never creates a new instance.
     */
    public Object clone() {
        return from_int(___value);
    }
	
}
