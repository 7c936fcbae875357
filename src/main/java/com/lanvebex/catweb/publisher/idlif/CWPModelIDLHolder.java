/*
 * Streamable holder for a CWPModelIDL reference, used for out and inout parameters and Any
 * payloads, with marshalling and the TypeCode supplied by CWPModelIDLHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPModelIDLHolder
    implements Streamable
{
    public CWPModelIDL value;

    /**
     * Unlike the struct holders, this holder starts with value as null.
     */
    public CWPModelIDLHolder()
    {
    }

    public CWPModelIDLHolder(CWPModelIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream stream)
    {
        value = CWPModelIDLHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CWPModelIDLHelper.write(stream, value);
    }

    public TypeCode _type()
    {
        return CWPModelIDLHelper.type();
    }
}
