/*
 * Holds one EffValue in a mutable Streamable box for Any insertion and out or inout parameters.
 * Marshalling and the type code are delegated to EffValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EffValueHolder
        implements Streamable
{
    public EffValue value;

    /**
     * A default-built holder gets a new EffValue, so value is non-null before the first _read.
     */
    public EffValueHolder() {
        value = new EffValue();
    }

    public EffValueHolder(EffValue InitialValue) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = EffValueHelper.read(in);
    }

    public void _write(OutputStream _os) {
        EffValueHelper.write(_os, value);
    }

    public TypeCode _type() {
        return EffValueHelper.type();
    }
}
