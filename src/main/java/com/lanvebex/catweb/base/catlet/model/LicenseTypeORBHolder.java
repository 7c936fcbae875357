/*
 * Streamable box for a single LicenseTypeORB, letting the ORB read or write it in place. Streaming
 * and the TypeCode are all delegated to LicenseTypeORBHelper, and _read overwrites value.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class LicenseTypeORBHolder implements org.omg.CORBA.portable.Streamable
{
    public  LicenseTypeORB value;

    public LicenseTypeORBHolder()
    {
    }

    public LicenseTypeORBHolder(LicenseTypeORB value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = LicenseTypeORBHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        LicenseTypeORBHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LicenseTypeORBHelper.type();
    }
}
