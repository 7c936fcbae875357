/*
 * Holds one VPM_ActionQueryFactoryNLS reference as a Streamable, so it can serve as an out or
 * inout argument, with all marshalling done by the Helper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_ActionQueryFactoryNLSHolder implements Streamable
{
    /**
     * Stays null when the no-argument constructor is used, until _read fills it.
     */
    public VPM_ActionQueryFactoryNLS value;

    public VPM_ActionQueryFactoryNLSHolder()
    {
    }

    public VPM_ActionQueryFactoryNLSHolder(VPM_ActionQueryFactoryNLS initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the narrowed reference read from the stream.
        value = VPM_ActionQueryFactoryNLSHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        VPM_ActionQueryFactoryNLSHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return VPM_ActionQueryFactoryNLSHelper.type();
    }
}
