package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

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
public final class CatRenderingModeORBHolder implements Streamable
{
    /**
     * Carries a rendering mode as an out or inout parameter. It stays null until set or read, and
     * writing it while it is still null throws an exception.
     */
    public CatRenderingModeORB value;
    public CatRenderingModeORBHolder()
    {
    }

    public CatRenderingModeORBHolder(CatRenderingModeORB value)
    {
        this.value = value;
    }

    /**
     * Overwrites value. An unknown ordinal leaves value set to IT_ENUM_MAX.
     */
    public void _read(InputStream in)
    {
        value = CatRenderingModeORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CatRenderingModeORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CatRenderingModeORBHelper.type();
    }

}
