/*
 * Holds a CATDeclarativeManagerNls reference for out and inout parameters, using
 * CATDeclarativeManagerNlsHelper for stream input, output and the TypeCode.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *Holder class generated from the IDL file
 */
public final class CATDeclarativeManagerNlsHolder
    implements Streamable
{
    /**
     * Null until assigned, and null again after a nil reference is read.
     */
    public CATDeclarativeManagerNls value;

    public CATDeclarativeManagerNlsHolder()
    {
    }

    public CATDeclarativeManagerNlsHolder(CATDeclarativeManagerNls initialValue)
    {
        value = initialValue;
    }

    /**
     * Replaces value; if narrow throws BAD_PARAM for a reference of the wrong type, value keeps
     * its old content.
     */
    public void _read(InputStream in)
    {
        value = CATDeclarativeManagerNlsHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATDeclarativeManagerNlsHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATDeclarativeManagerNlsHelper.type();
    }
}
