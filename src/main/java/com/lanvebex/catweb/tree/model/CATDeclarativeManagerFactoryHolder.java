/*
 * Carries a CATDeclarativeManagerFactory reference for out and inout parameters, reading and
 * writing it only through CATDeclarativeManagerFactoryHelper, so every value read from a stream
 * goes through narrow.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *Holder class generated from the IDL file
 */
public final class CATDeclarativeManagerFactoryHolder
    implements Streamable
{
    /**
     * May be null, both before any read and after a nil reference is read.
     */
    public CATDeclarativeManagerFactory value;

    public CATDeclarativeManagerFactoryHolder()
    {
    }

    public CATDeclarativeManagerFactoryHolder(CATDeclarativeManagerFactory initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value; a reference of an incompatible type throws BAD_PARAM, and value then
        // keeps its old content.
        value = CATDeclarativeManagerFactoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATDeclarativeManagerFactoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CATDeclarativeManagerFactoryHelper.type();
    }
}
