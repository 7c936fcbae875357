/*
 * Streamable holder for a CATStreamerFactoryIDL reference used as an out or inout argument, with
 * streaming and typing done by CATStreamerFactoryIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATStreamerFactoryIDLHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public field overwritten by _read; null when built with no argument.
     */
    public com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL value;

    public CATStreamerFactoryIDLHolder()
    {
    }

    public CATStreamerFactoryIDLHolder(com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Stores the narrowed reference that the Helper reads from the stream.
        value = com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDLHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDLHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDLHelper.type();
    }
}
