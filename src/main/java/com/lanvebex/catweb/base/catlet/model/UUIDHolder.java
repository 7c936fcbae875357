/*
 * Carries a 16-byte identifier as a Streamable so it can be placed in an Any; reading, writing and
 * the type code all go through UUIDHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UUIDHolder
    implements Streamable
{
    /**
     * Set by _read or by the one-argument constructor; the no-argument constructor leaves it null.
     */
    public byte value[];

    public UUIDHolder()
    {
    }

    public UUIDHolder(byte bytes[])
    {
        value = bytes;
    }

    public void _read(InputStream inputstream)
    {
        value = UUIDHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        UUIDHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return UUIDHelper.type();
    }
}
