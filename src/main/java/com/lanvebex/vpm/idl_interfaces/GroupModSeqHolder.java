/*
 * Carries a GroupMod array through CORBA out and inout arguments and Any values, handing _read,
 * _write and the TypeCode to GroupModSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class GroupModSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public GroupMod value[];

    /**
     * value stays null here until it is assigned or filled by _read.
     */
    public GroupModSeqHolder()
    {
    }

    public GroupModSeqHolder(GroupMod initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = GroupModSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        GroupModSeqHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return GroupModSeqHelper.type();
    }
}
