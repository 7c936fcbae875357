package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holds an array of byte arrays for out and inout parameters and for Any insertion. Its
 * marshalling and its type code come from UUIDSeqHelper.
 */
public final class UUIDSeqHolder implements Streamable
{
    public byte value[][];
    public UUIDSeqHolder()
    {
    }

    public UUIDSeqHolder(byte uuids[][])
    {
        value = uuids;
    }

    public void _read(InputStream inputstream)
    {
        value = UUIDSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        UUIDSeqHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return UUIDSeqHelper.type();
    }
}
