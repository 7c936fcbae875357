/*
 * Streamable holder for one VPM_Catweb2ContextManagerFactory reference, letting it travel as an
 * out or inout argument; reading, writing and the TypeCode all come from the Helper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_Catweb2ContextManagerFactoryHolder implements Streamable
{
    /**
     * Null when the empty constructor is used; set by the other constructor or by _read.
     */
    public VPM_Catweb2ContextManagerFactory value;

    public VPM_Catweb2ContextManagerFactoryHolder()
    {
    }

    public VPM_Catweb2ContextManagerFactoryHolder(VPM_Catweb2ContextManagerFactory initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Overwrites value with the narrowed reference read from the stream, or null if the stream
        // held a null reference.
        value = VPM_Catweb2ContextManagerFactoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        VPM_Catweb2ContextManagerFactoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return VPM_Catweb2ContextManagerFactoryHelper.type();
    }
}
