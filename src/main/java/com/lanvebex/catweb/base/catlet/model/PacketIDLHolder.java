/*
 * Streamable holder for a raw byte array. Reads replace value, and writes send it, through
 * PacketIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class PacketIDLHolder implements org.omg.CORBA.portable.Streamable
{
    public  byte value[];

    public PacketIDLHolder()
    {
    }

    public PacketIDLHolder(byte[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = PacketIDLHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        PacketIDLHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PacketIDLHelper.type();
    }
}
