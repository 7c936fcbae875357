/*
 * Streamable holder for passing a CATServerLogicalNameORB reference as an out or inout argument,
 * delegating stream and type work to CATServerLogicalNameORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATServerLogicalNameORBHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public field that _read overwrites; null when built with no argument.
     */
    public com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB value;

    public CATServerLogicalNameORBHolder()
    {
    }

    public CATServerLogicalNameORBHolder(com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Stores the reference read from the stream after the Helper has narrowed it.
        value = com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORBHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORBHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORBHelper.type();
    }
}
