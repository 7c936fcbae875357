/*
 * Holds a StreamError in a public mutable field so it can act as a CORBA out or inout parameter,
 * with stream and type-code work passed to StreamErrorHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StreamErrorHolder
    implements Streamable
{

    public StreamError value;

    /**
     * Leaves value null, so calling _write before a value is set throws NullPointerException in
     * the helper.
     */
    public StreamErrorHolder()
    {
    }

    public StreamErrorHolder(StreamError initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        value = StreamErrorHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        StreamErrorHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return StreamErrorHelper.type();
    }
}
