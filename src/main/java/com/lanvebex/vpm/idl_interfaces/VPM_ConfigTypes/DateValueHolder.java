/*
 * Holds a single DateValue in a mutable Streamable box for out and inout parameters and for Any
 * insertion. Stream reads, stream writes and the type code all go through DateValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DateValueHolder
        implements Streamable
{
    public DateValue value;

    /**
     * A default-built holder gets an empty DateValue, so value is non-null before the first _read.
     */
    public DateValueHolder() {
        value = new DateValue();
    }

    public DateValueHolder(DateValue InitialValue) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = DateValueHelper.read(in);
    }

    public void _write(OutputStream _os) {
        DateValueHelper.write(_os, value);
    }

    public TypeCode _type() {
        return DateValueHelper.type();
    }
}
