/*
 * Streamable box for a float array that NormalListHelper.insert puts into an Any; every method
 * hands its work to NormalListHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class NormalListHolder implements org.omg.CORBA.portable.Streamable
{
    public float[] value;

    /**
     * value starts null and must be set or read before _write.
     */
    public NormalListHolder()
    {
    }

    public NormalListHolder(float[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = NormalListHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        NormalListHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NormalListHelper.type();
    }
}
