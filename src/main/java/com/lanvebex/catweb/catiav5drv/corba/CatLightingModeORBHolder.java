/*
 * Holds one CatLightingModeORB so it can be passed as an out or inout value or put into an Any.
 * _read, _write and _type all delegate to CatLightingModeORBHelper, and each _read replaces the
 * value field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Defines the type of light to be used when rendering a Viewer3D.
*/
public final class CatLightingModeORBHolder implements Streamable
{
    public CatLightingModeORB value;
    public CatLightingModeORBHolder()
    {
    }

    public CatLightingModeORBHolder(CatLightingModeORB value)
    {
        this.value = value;
    }

    public void _read(InputStream in)
    {
        value = CatLightingModeORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CatLightingModeORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CatLightingModeORBHelper.type();
    }

}
