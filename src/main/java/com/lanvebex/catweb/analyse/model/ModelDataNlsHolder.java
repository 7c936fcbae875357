/*
 * Streamable wrapper that lets a ModelDataNls travel inside an Any, handing reading, writing and
 * its TypeCode to ModelDataNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class ModelDataNlsHolder
    implements org.omg.CORBA.portable.Streamable
{
    public ModelDataNls value;

    public ModelDataNlsHolder()
    {
        value = new ModelDataNls();
    }

    public ModelDataNlsHolder(ModelDataNls that)
    {
        value = that;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a newly decoded instance rather than filling the current one.
        value = ModelDataNlsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ModelDataNlsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ModelDataNlsHelper.type();
    }
}
