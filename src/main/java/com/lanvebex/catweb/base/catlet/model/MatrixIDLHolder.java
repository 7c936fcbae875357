/*
 * Streamable box for a float array that MatrixIDLHelper.insert places in an Any; every method
 * hands its work to MatrixIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class MatrixIDLHolder implements org.omg.CORBA.portable.Streamable
{
    public float[] value;

    /**
     * value stays null until set or read, so _write must not run first.
     */
    public MatrixIDLHolder()
    {
    }

    public MatrixIDLHolder(float[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = MatrixIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        MatrixIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MatrixIDLHelper.type();
    }
}
