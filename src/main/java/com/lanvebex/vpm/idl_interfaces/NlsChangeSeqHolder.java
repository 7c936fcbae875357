/*
 * Wraps an NlsChange array as a Streamable, delegating reading, writing and the TypeCode to
 * NlsChangeSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsChangeSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.vpm.idl_interfaces.NlsChange value[];

    /**
     * value stays null here. Writing before assigning or reading a value fails when the helper
     * takes the array length.
     */
    public NlsChangeSeqHolder()
    {
    }

    public NlsChangeSeqHolder(com.lanvebex.vpm.idl_interfaces.NlsChange initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = com.lanvebex.vpm.idl_interfaces.NlsChangeSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        com.lanvebex.vpm.idl_interfaces.NlsChangeSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.vpm.idl_interfaces.NlsChangeSeqHelper.type();
    }
}
