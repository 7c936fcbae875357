/*
 * Wraps one NlsChange as a mutable Streamable for Any values and out parameters, delegating to
 * NlsChangeHelper for streaming and the TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsChangeHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.vpm.idl_interfaces.NlsChange value;

    /**
     * Starts with an empty NlsChange whose reference fields are all null.
     */
    public NlsChangeHolder()
    {
        value = new com.lanvebex.vpm.idl_interfaces.NlsChange();
    }

    public NlsChangeHolder(com.lanvebex.vpm.idl_interfaces.NlsChange initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.vpm.idl_interfaces.NlsChangeHelper.type();
    }
}
