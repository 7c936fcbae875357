/*
 * Streamable holder for a byte array that sends stream reads, writes and TypeCode lookup to
 * OctetSeqHelper. value starts null with the no-argument constructor, and _read replaces it with a
 * new array.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OctetSeqHolder
    implements Streamable
{
    public byte[] value;

    public OctetSeqHolder()
    {
    }

    public OctetSeqHolder(byte[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = OctetSeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        OctetSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return OctetSeqHelper.type();
    }
}
