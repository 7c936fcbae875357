/*
 * Holds a FailInCreate for streaming through FailInCreateHelper. The no-argument constructor
 * starts with an empty exception, so value is non-null before _read, which replaces it with a new
 * instance.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailInCreateHolder implements Streamable
{
    public FailInCreate value;

    public FailInCreateHolder()
    {
        this.value  = new FailInCreate();
    }

    public FailInCreateHolder(FailInCreate value)
    {
        this.value  = value;
    }

    public void _read(InputStream in)
    {
        this.value  = FailInCreateHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FailInCreateHelper.write(out, this.value);
    }

    public TypeCode _type()
    {
        return FailInCreateHelper.type();
    }
}
