/*
 * Streamable holder for a CATSettingFactoryORB reference used as an out or inout argument, with
 * all stream and type work done by CATSettingFactoryORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATSettingFactoryORBHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public, overwritten by _read, and null when built with no argument.
     */
    public com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORB value;

    public CATSettingFactoryORBHolder()
    {
    }

    public CATSettingFactoryORBHolder(com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORB value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Takes the narrowed reference the Helper reads from the stream.
        value = com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORBHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORBHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATSettingFactoryORBHelper.type();
    }
}
