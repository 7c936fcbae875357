/*
 * Holds a StreamNlsError in a public mutable field for use as a CORBA out or inout parameter,
 * passing stream and type-code work to StreamNlsErrorHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StreamNlsErrorHolder
    implements Streamable
{

    public StreamNlsError value;

    /**
     * Leaves value null, so calling _write before a value is set throws NullPointerException in
     * the helper.
     */
    public StreamNlsErrorHolder()
    {
    }

    public StreamNlsErrorHolder(StreamNlsError initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = StreamNlsErrorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        StreamNlsErrorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return StreamNlsErrorHelper.type();
    }
}
