/*
 * Wraps a CATDeclarativeManagerNlsFactory reference for out and inout parameters, routing stream
 * reads and writes through CATDeclarativeManagerNlsFactoryHelper, so incoming values are narrowed.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *Holder class generated from the IDL file
 */
public final class CATDeclarativeManagerNlsFactoryHolder
    implements Streamable
{
    /**
     * Can be null, either when never set or after a nil reference is read.
     */
    public CATDeclarativeManagerNlsFactory value;

    public CATDeclarativeManagerNlsFactoryHolder()
    {
    }

    public CATDeclarativeManagerNlsFactoryHolder(CATDeclarativeManagerNlsFactory initialValue)
    {
        value = initialValue;
    }

    /**
     * Overwrites value; if narrow throws BAD_PARAM for an unrelated reference, the assignment does
     * not happen.
     */
    public void _read(InputStream in)
    {
        value = CATDeclarativeManagerNlsFactoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATDeclarativeManagerNlsFactoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATDeclarativeManagerNlsFactoryHelper.type();
    }
}
