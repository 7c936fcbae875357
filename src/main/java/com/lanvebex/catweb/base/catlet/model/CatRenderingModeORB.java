/*
 * Enum-style class for five rendering modes with codes 0 to 4, from plain shading through quick
 * hidden-line removal. The private constructor limits instances to these constants plus
 * IT_ENUM_MAX. value() returns a constant's code and from_int returns the constant for a code, and
 * CatRenderingModeORBHelper uses both for the wire.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Internal representation of enum CatRenderingModeORB
 */
final public class CatRenderingModeORB implements Cloneable
{	
    public static final int _catRenderShadingORB = 0;
    public static final CatRenderingModeORB catRenderShadingORB = new CatRenderingModeORB(_catRenderShadingORB);
    public static final int _catRenderShadingWithEdgesORB = 1;
    public static final CatRenderingModeORB catRenderShadingWithEdgesORB = new CatRenderingModeORB(_catRenderShadingWithEdgesORB);
    public static final int _catRenderWireFrameORB = 2;
    public static final CatRenderingModeORB catRenderWireFrameORB = new CatRenderingModeORB(_catRenderWireFrameORB);
    public static final int _catRenderHiddenLinesRemovalORB = 3;
    public static final CatRenderingModeORB catRenderHiddenLinesRemovalORB = new CatRenderingModeORB(_catRenderHiddenLinesRemovalORB);
    public static final int _catRenderQuickHiddenLinesRemovalORB = 4;
    public static final CatRenderingModeORB catRenderQuickHiddenLinesRemovalORB = new CatRenderingModeORB(_catRenderQuickHiddenLinesRemovalORB);

    
    public int value() {
		return ___value;
    }
    
    /**
     * Maps a code to its shared constant, for example 2 to the wire-frame mode; codes outside 0 to
     * 4, such as 5 or -1, give IT_ENUM_MAX.
     */
    public static CatRenderingModeORB from_int(int value) {
        switch (value) {
            case _catRenderShadingORB: return catRenderShadingORB;
            case _catRenderShadingWithEdgesORB: return catRenderShadingWithEdgesORB;
            case _catRenderWireFrameORB: return catRenderWireFrameORB;
            case _catRenderHiddenLinesRemovalORB: return catRenderHiddenLinesRemovalORB;
            case _catRenderQuickHiddenLinesRemovalORB: return catRenderQuickHiddenLinesRemovalORB;
            default: return IT_ENUM_MAX;
        }
    }
	
    /**
     * Sentinel for unknown codes; its value() is Integer.MAX_VALUE, which lies outside every real
     * code.
     */
    public static final CatRenderingModeORB IT_ENUM_MAX = new CatRenderingModeORB(java.lang.Integer.MAX_VALUE);
	
    private int ___value;
    private CatRenderingModeORB(int i) {
        ___value = i;
    }
    
    /**
     * Returns the shared constant for this code, so the clone and the original are the same
     * instance and compare equal with ==.
     */
    public Object clone() {
        return from_int(___value);
    }
	
}
