/*
 * Streamable holder for passing a CATSettingRepositoryORB reference as an out or inout argument,
 * relying on CATSettingRepositoryORBHelper for streaming and the TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATSettingRepositoryORBHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public field, replaced by _read; null after the no-argument constructor.
     */
    public com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORB value;

    public CATSettingRepositoryORBHolder()
    {
    }

    public CATSettingRepositoryORBHolder(com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORB value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Overwrites value with the narrowed reference read by the Helper.
        value = com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORBHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORBHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORBHelper.type();
    }
}
