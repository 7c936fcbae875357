/*
 * Streamable holder for one CATIPSNodeORB reference, so it can serve as a CORBA out or inout
 * argument. All marshalling and the TypeCode are delegated to CATIPSNodeORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIPSNodeORBHolder
    implements Streamable
    {
    public CATIPSNodeORB value;
    public CATIPSNodeORBHolder()
    {
    }
    public CATIPSNodeORBHolder(CATIPSNodeORB initial_value)
    {
        value = initial_value;
    }
    public void _read(InputStream in)
    {
        // Replaces value with the narrowed reference; a nil reference on the stream leaves it
        // null.
        value = CATIPSNodeORBHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        CATIPSNodeORBHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return CATIPSNodeORBHelper.type();
    }
    }
