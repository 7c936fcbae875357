/*
 * Streamable holder that carries a CATProfilerActivationIDL reference as an out or inout argument,
 * reading, writing and typing it through CATProfilerActivationIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATProfilerActivationIDLHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public and overwritten by _read; null after the no-argument constructor.
     */
    public com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDL value;

    public CATProfilerActivationIDLHolder()
    {
    }

    public CATProfilerActivationIDLHolder(com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDL value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Replaces value with the narrowed reference read from the stream.
        value = com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return com.lanvebex.catweb.base.catlet.model.CATProfilerActivationIDLHelper.type();
    }
}
