/*
 * Wraps a ContextManager reference so that it can be passed as a Streamable, for example as an out
 * or inout argument. Reading, writing and the reported TypeCode all go through
 * ContextManagerHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ContextManagerHolder implements Streamable
{
    public ContextManager value;
    public ContextManagerHolder()
    {
    }

    public ContextManagerHolder(ContextManager initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream _is)
    {
        // Replaces value with the narrowed reference read from the stream.
        value = ContextManagerHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        // value may be null; it is written as a null object reference.
        ContextManagerHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return ContextManagerHelper.type();
    }
}
