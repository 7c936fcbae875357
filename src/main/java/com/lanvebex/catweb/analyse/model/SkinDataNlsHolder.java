/*
 * Streamable wrapper for a SkinDataNls, handing marshalling and its TypeCode to SkinDataNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class SkinDataNlsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public SkinDataNls value;

    public SkinDataNlsHolder()
    {
        value = new SkinDataNls();
    }

    public SkinDataNlsHolder(SkinDataNls that)
    {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a newly decoded instance rather than filling the current one.
        value = SkinDataNlsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        SkinDataNlsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SkinDataNlsHelper.type();
    }
}
