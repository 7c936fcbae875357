/*
 * Keeps one FOEffectivity in a mutable Streamable box for out and inout parameters and Any
 * insertion. Reads, writes and the type code come from FOEffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FOEffectivityHolder
        implements Streamable
{
    public FOEffectivity value;

    /**
     * A default-built holder gets an empty FOEffectivity, so value is non-null before the first
     * _read.
     */
    public FOEffectivityHolder() {
        value = new FOEffectivity();
    }

    public FOEffectivityHolder(FOEffectivity InitialValue) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = FOEffectivityHelper.read(in);
    }

    public void _write(OutputStream _os) {
        FOEffectivityHelper.write(_os, value);
    }

    public TypeCode _type() {
        return FOEffectivityHelper.type();
    }
}
