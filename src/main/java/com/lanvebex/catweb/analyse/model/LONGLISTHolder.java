/*
 * Wraps an int array as a Streamable for use with Any, handing all work to LONGLISTHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class LONGLISTHolder
implements org.omg.CORBA.portable.Streamable
{
    public int[] value;

    /**
     * value remains null until it is set or _read fills it.
     */
    public LONGLISTHolder()
    {
    }

    public LONGLISTHolder(int[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = LONGLISTHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        LONGLISTHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LONGLISTHelper.type();
    }
}
