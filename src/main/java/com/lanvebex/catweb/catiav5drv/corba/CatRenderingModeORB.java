package com.lanvebex.catweb.catiav5drv.corba;

/**
* @param catRenderShadingORB 
*                  Shading Mode: Renders objects with their realistic material if available and shaded.
* @param catRenderShadingWithEdgesORB 
*                  Rendering Mode: Renders objects with their realistic material if available and shaded with edges.
* @param catRenderWireFrameORB 
*                  Wireframe Mode: Renders objects with primitives represented by wireframe elements.
* @param catRenderHiddenLinesRemovalORB 
*                  Hidden Line Removal Mode: Renders objects with the advanced hidden line removal algorithm
* @param catRenderQuickHiddenLinesRemovalORB 
*                  Quick Hidden Line Removal Mode: Renders objects with the quick hidden line removal algorithm.
*/
public final class CatRenderingModeORB implements Cloneable
{
    /**
     * Wire ordinals 0 to 4, in the order shading, shading with edges, wireframe, hidden line
     * removal, and quick hidden line removal. Renumbering any of them changes how peers decode the
     * value, and the members array in CatRenderingModeORBHelper.type() must keep the same order.
     */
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
    /**
     * Sentinel for ordinals outside 0 to 4, with value Integer.MAX_VALUE. It is not listed in the
     * TypeCode, so writing it sends a value the enum does not define.
     */
    public static final CatRenderingModeORB IT_ENUM_MAX = new CatRenderingModeORB(Integer.MAX_VALUE);
    public int value()
    {
        return ___value;
    }

    /**
     * Each known ordinal returns its shared singleton, so instances can be compared with ==. Any
     * other ordinal returns IT_ENUM_MAX.
     */
    public static CatRenderingModeORB from_int(int value)
    {
        switch (value)
        {
            case _catRenderShadingORB:
                return catRenderShadingORB;
            case _catRenderShadingWithEdgesORB:
                return catRenderShadingWithEdgesORB;
            case _catRenderWireFrameORB:
                return catRenderWireFrameORB;
            case _catRenderHiddenLinesRemovalORB:
                return catRenderHiddenLinesRemovalORB;
            case _catRenderQuickHiddenLinesRemovalORB:
                return catRenderQuickHiddenLinesRemovalORB;
            default:
                return IT_ENUM_MAX;
        }
    }

    private int ___value;
    private CatRenderingModeORB(int value)
    {
        ___value = value;
    }

    /**
     * Returns the singleton rather than a copy, so the clone keeps identity with the original.
     */
    public java.lang.Object clone()
    {
        return CatRenderingModeORB.from_int(___value);
    }
}
