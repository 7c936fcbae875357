/*
 * Streamable wrapper for a SkinData that hands reading, writing and its TypeCode to
 * SkinDataHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class SkinDataHolder
    implements org.omg.CORBA.portable.Streamable
{
    public SkinData value;

    public SkinDataHolder()
    {
        value = new SkinData();
    }

    public SkinDataHolder(SkinData that)
    {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a newly decoded SkinData instead of updating the existing one.
        value = SkinDataHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        SkinDataHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SkinDataHelper.type();
    }
}
