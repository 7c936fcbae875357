/*
 * Holds a CATDeclarativeManager reference for out and inout parameters, delegating marshalling and
 * the TypeCode to CATDeclarativeManagerHelper, so every value read from a stream is narrowed.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *Holder class generated from the IDL file
 */
public final class CATDeclarativeManagerHolder
    implements Streamable
{
    /**
     * Null until set or read, and null again after a nil reference is read.
     */
    public CATDeclarativeManager value;

    public CATDeclarativeManagerHolder()
    {
    }

    public CATDeclarativeManagerHolder(CATDeclarativeManager initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value; an incompatible reference throws BAD_PARAM and leaves value unchanged.
     */
    public void _read(InputStream in)
    {
        value = CATDeclarativeManagerHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATDeclarativeManagerHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATDeclarativeManagerHelper.type();
    }
}
