/*
 * Holds one float array so that a viewpoint matrix can be passed as an out or inout value or put
 * into an Any. Reading and writing go through CATWebViewpoint3DORBHelper, so the 18-float bound
 * applies on write.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/** 
* Represents the Viewpoint matrix as a bounded sequence of floats.
*/
public final class CATWebViewpoint3DORBHolder implements Streamable
{
    public float[] value;
    public CATWebViewpoint3DORBHolder()
    {
    }

    public CATWebViewpoint3DORBHolder(float[] value)
    {
        this.value = value;
    }

    public void _read(InputStream in)
    {
        value = CATWebViewpoint3DORBHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATWebViewpoint3DORBHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATWebViewpoint3DORBHelper.type();
    }

}
