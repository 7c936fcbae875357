/*
 * Mutable box holding one LicenseStatusORB so the ORB can stream it as a Streamable. _read
 * replaces value from the stream, _write sends the current value, and both delegate to
 * LicenseStatusORBHelper, which also supplies the TypeCode.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class LicenseStatusORBHolder implements org.omg.CORBA.portable.Streamable
{
    public  LicenseStatusORB value;

    public LicenseStatusORBHolder()
    {
    }

    public LicenseStatusORBHolder(LicenseStatusORB value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = LicenseStatusORBHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        LicenseStatusORBHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LicenseStatusORBHelper.type();
    }
}
