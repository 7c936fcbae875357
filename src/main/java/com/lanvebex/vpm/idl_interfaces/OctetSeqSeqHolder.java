/*
 * Holds a two-level byte array for CORBA out and inout arguments and Any values, passing reads,
 * writes and the TypeCode to OctetSeqSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class OctetSeqSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public byte value[][];

    /**
     * value remains null until it is assigned or read.
     */
    public OctetSeqSeqHolder()
    {
    }

    public OctetSeqSeqHolder(byte initialValue[][])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = OctetSeqSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        OctetSeqSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return OctetSeqSeqHelper.type();
    }
}
