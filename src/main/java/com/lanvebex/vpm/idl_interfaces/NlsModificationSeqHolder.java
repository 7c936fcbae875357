/*
 * Holds an NlsModification array for CORBA out and inout arguments and Any values, delegating
 * reads, writes and the TypeCode to NlsModificationSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsModificationSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public NlsModification value[];

    /**
     * value stays null until it is assigned or read.
     */
    public NlsModificationSeqHolder()
    {
    }

    public NlsModificationSeqHolder(NlsModification initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = NlsModificationSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        NlsModificationSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NlsModificationSeqHelper.type();
    }
}
