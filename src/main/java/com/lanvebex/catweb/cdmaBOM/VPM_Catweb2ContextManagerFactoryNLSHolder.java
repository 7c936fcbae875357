/*
 * Streamable holder for one VPM_Catweb2ContextManagerFactoryNLS reference, for use as an out or
 * inout argument; it delegates its stream reads, writes and TypeCode to the Helper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_Catweb2ContextManagerFactoryNLSHolder implements Streamable
{
    /**
     * Left null by the empty constructor until a constructor argument or _read supplies a
     * reference.
     */
    public VPM_Catweb2ContextManagerFactoryNLS value;

    public VPM_Catweb2ContextManagerFactoryNLSHolder()
    {
    }

    public VPM_Catweb2ContextManagerFactoryNLSHolder(VPM_Catweb2ContextManagerFactoryNLS initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the reference the Helper reads and narrows, so a stream holding the
        // wrong interface makes the Helper throw BAD_PARAM.
        value = VPM_Catweb2ContextManagerFactoryNLSHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        VPM_Catweb2ContextManagerFactoryNLSHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return VPM_Catweb2ContextManagerFactoryNLSHelper.type();
    }
}
