/*
 * Holds an NlsGroupMod array for CORBA out and inout arguments and Any values, delegating reads,
 * writes and the TypeCode to NlsGroupModSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsGroupModSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public NlsGroupMod value[];

    /**
     * value stays null until it is assigned or read.
     */
    public NlsGroupModSeqHolder()
    {
    }

    public NlsGroupModSeqHolder(NlsGroupMod initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = NlsGroupModSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        NlsGroupModSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NlsGroupModSeqHelper.type();
    }
}
