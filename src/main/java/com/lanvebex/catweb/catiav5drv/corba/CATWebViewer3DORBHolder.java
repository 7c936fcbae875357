/*
 * Wraps one CATWebViewer3DORB reference so it can be passed as an out or inout value or streamed.
 * _read, _write and _type all delegate to CATWebViewer3DORBHelper, and each _read replaces the
 * public value field.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
* Defines a viewer, an object to render geometry.
*/
public final class CATWebViewer3DORBHolder implements Streamable
{
    public CATWebViewer3DORB value;
    public CATWebViewer3DORBHolder()
    {
    }

    public CATWebViewer3DORBHolder(CATWebViewer3DORB value)
    {
        this.value = value;
    }

    public void _read(InputStream in)
    {
        value = CATWebViewer3DORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATWebViewer3DORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATWebViewer3DORBHelper.type();
    }

}
