/*
 * Holds one NlsGroupMod for CORBA out and inout arguments and Any values, passing reads, writes
 * and the TypeCode through to NlsGroupModHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsGroupModHolder
    implements org.omg.CORBA.portable.Streamable
{
    public NlsGroupMod value;

    public NlsGroupModHolder()
    {
        // Starts with an all-null struct instead of a null value.
        value = new NlsGroupMod();
    }

    public NlsGroupModHolder(NlsGroupMod initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = NlsGroupModHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        NlsGroupModHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NlsGroupModHelper.type();
    }
}
