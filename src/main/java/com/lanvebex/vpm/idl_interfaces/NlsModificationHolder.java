/*
 * Holds one NlsModification for CORBA out and inout arguments and Any values, with marshalling and
 * the TypeCode delegated to NlsModificationHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsModificationHolder
    implements org.omg.CORBA.portable.Streamable
{
    public NlsModification value;

    public NlsModificationHolder()
    {
        // Starts with an empty struct instead of null.
        value = new NlsModification();
    }

    public NlsModificationHolder(NlsModification initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = NlsModificationHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        NlsModificationHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NlsModificationHelper.type();
    }
}
