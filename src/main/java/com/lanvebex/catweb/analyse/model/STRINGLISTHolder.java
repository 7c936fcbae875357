/*
 * Streamable wrapper for a String array, handing marshalling and its TypeCode to STRINGLISTHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class STRINGLISTHolder
    implements org.omg.CORBA.portable.Streamable
{
    public String value[];

    /**
     * Leaves value null until it is assigned or filled by _read.
     */
    public STRINGLISTHolder()
    {
    }

    public STRINGLISTHolder(String value[])
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = STRINGLISTHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        STRINGLISTHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return STRINGLISTHelper.type();
    }
}
