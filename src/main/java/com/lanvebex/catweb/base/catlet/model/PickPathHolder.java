/*
 * Streamable box for a PickedData array that PickPathHelper.insert places in an Any; every method
 * hands its work to PickPathHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class PickPathHolder implements org.omg.CORBA.portable.Streamable
{
    public PickedData[] value;

    /**
     * Leaves value null until set or read.
     */
    public PickPathHolder()
    {
    }

    public PickPathHolder(PickedData[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = PickPathHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        PickPathHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PickPathHelper.type();
    }
}
