/*
 * Holds one Uuid byte array for out or inout parameters and Any insertion. _read always replaces
 * the field with a new 58-byte array from UuidHelper, and _write sends whatever array the field
 * holds.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UuidHolder
    implements Streamable
{

    public UuidHolder()
    {
    }

    public UuidHolder(byte initial[])
    {
        value = initial;
    }

    public void _read(InputStream istream)
    {
        value = UuidHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        UuidHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return UuidHelper.type();
    }

    public byte value[];
}
