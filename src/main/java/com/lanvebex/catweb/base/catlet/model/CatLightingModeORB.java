/*
 * Enum-style class for two light-source modes with codes 0 and 1. The private constructor limits
 * instances to these two constants plus IT_ENUM_MAX. from_int and value() convert between constant
 * and code for CatLightingModeORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Internal representation of enum CatLightingModeORB
 */
final public class CatLightingModeORB implements Cloneable
{	
    public static final int _catInfiniteLightSourceORB = 0;
    public static final CatLightingModeORB catInfiniteLightSourceORB = new CatLightingModeORB(_catInfiniteLightSourceORB);
    public static final int _catNeonLightSourceORB = 1;
    public static final CatLightingModeORB catNeonLightSourceORB = new CatLightingModeORB(_catNeonLightSourceORB);

    
    public int value() {
		return ___value;
    }
    
    /**
     * Codes other than 0 and 1, for example 2, give IT_ENUM_MAX.
     */
    public static CatLightingModeORB from_int(int value) {
        switch (value) {
            case _catInfiniteLightSourceORB: return catInfiniteLightSourceORB;
            case _catNeonLightSourceORB: return catNeonLightSourceORB;
            default: return IT_ENUM_MAX;
        }
    }
	
    public static final CatLightingModeORB IT_ENUM_MAX = new CatLightingModeORB(java.lang.Integer.MAX_VALUE);
	
    private int ___value;
    private CatLightingModeORB(int i) {
        ___value = i;
    }
    
    /**
     * Returns the shared constant, so the clone is the same object as the original.
     */
    public Object clone() {
        return from_int(___value);
    }
	
}
