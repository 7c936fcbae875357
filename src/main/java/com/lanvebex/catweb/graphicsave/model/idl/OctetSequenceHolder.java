/*
 * Holds a byte array as a Streamable so the three byte helpers' insert methods can put it into an
 * Any; all stream and type work is delegated to OctetSequenceHelper.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OctetSequenceHolder implements Streamable
{
    public byte[] value;

    public OctetSequenceHolder()
    {
    }

    public OctetSequenceHolder(byte[] value)
    {
        this.value = value;
    }

    public void _read(InputStream stream)
    {
        value = OctetSequenceHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        OctetSequenceHelper.write(stream,value);
    }

    public TypeCode _type()
    {
        return OctetSequenceHelper.type();
    }
}
