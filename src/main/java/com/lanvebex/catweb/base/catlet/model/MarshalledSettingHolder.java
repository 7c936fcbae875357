/*
 * Streamable holder for a raw byte array. Reading replaces value, and writing sends it through
 * MarshalledSettingHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class MarshalledSettingHolder implements org.omg.CORBA.portable.Streamable
{
    public  byte value[];

    public MarshalledSettingHolder()
    {
    }

    public MarshalledSettingHolder(byte[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = MarshalledSettingHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        MarshalledSettingHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MarshalledSettingHelper.type();
    }
}
