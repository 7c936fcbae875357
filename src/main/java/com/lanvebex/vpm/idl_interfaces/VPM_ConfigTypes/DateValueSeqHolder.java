/*
 * Boxes a DateValue array as a Streamable for Any insertion and out or inout use, with
 * DateValueSeqHelper doing the marshalling and supplying the type code.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DateValueSeqHolder
        implements Streamable
{
    public DateValue value[];

    /**
     * value stays null until it is assigned or _read fills it.
     */
    public DateValueSeqHolder() {
    }

    public DateValueSeqHolder(DateValue InitialValue[]) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = DateValueSeqHelper.read(in);
    }

    public void _write(OutputStream _os) {
        DateValueSeqHelper.write(_os, value);
    }

    public TypeCode _type() {
        return DateValueSeqHelper.type();
    }
}
