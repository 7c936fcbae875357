/*
 * Streamable holder carrying a single CATIGraphicPropertiesORB reference for CORBA out and inout
 * arguments. Reading, writing and the TypeCode all go through CATIGraphicPropertiesORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIGraphicPropertiesORBHolder
    implements Streamable
    {
    /**
     * Public and possibly null; its initial value comes from the constructor.
     */
    public CATIGraphicPropertiesORB value;
    public CATIGraphicPropertiesORBHolder()
    {
    }
    public CATIGraphicPropertiesORBHolder(CATIGraphicPropertiesORB initial_value)
    {
        value = initial_value;
    }
    public void _read(InputStream in)
    {
        // Replaces value with the narrowed reference, or with null when the stream carried a nil
        // reference.
        value = CATIGraphicPropertiesORBHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        CATIGraphicPropertiesORBHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return CATIGraphicPropertiesORBHelper.type();
    }
    }
