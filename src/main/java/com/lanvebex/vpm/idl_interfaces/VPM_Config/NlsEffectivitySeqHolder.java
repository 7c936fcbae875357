/*
 * Streamable box for an NlsEffectivity array, so it can be carried in an Any or as an out or inout
 * parameter; reading, writing and the type code are all delegated to NlsEffectivitySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsEffectivitySeqHolder implements Streamable
{
    public NlsEffectivity value[];

    /**
     * Leaves value null, so it must be assigned or filled by _read before _write is called.
     */
    public NlsEffectivitySeqHolder()
    {
    }

    public NlsEffectivitySeqHolder(NlsEffectivity[] value)
    {
        this.value = value;
    }

    public void _read(InputStream i)
    {
        value = NlsEffectivitySeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NlsEffectivitySeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return NlsEffectivitySeqHelper.type();
    }
}
