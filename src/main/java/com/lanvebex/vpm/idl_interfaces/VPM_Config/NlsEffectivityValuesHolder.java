/*
 * Streamable box for a two-level NlsNormalValue array, so it can travel in an Any or as an out or
 * inout parameter; all marshalling and the type code come from NlsEffectivityValuesHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsEffectivityValuesHolder implements Streamable
{
    public NlsNormalValue value[][];

    /**
     * value stays null until it is assigned or filled by _read; _write needs it non-null because
     * the helper reads its length.
     */
    public NlsEffectivityValuesHolder()
    {
    }

    public NlsEffectivityValuesHolder(NlsNormalValue[][] value)
    {
        this.value = value;
    }

    public void _read(InputStream i)
    {
        value = NlsEffectivityValuesHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NlsEffectivityValuesHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return NlsEffectivityValuesHelper.type();
    }
}
