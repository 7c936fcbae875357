/*
 * Boxes an EffValue array as a Streamable for Any insertion and out or inout use, with
 * EffValueSeqHelper doing the marshalling and supplying the type code.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class EffValueSeqHolder
        implements Streamable
{
    public EffValue value[];

    /**
     * value stays null until assigned or until _read fills it.
     */
    public EffValueSeqHolder() {
    }

    public EffValueSeqHolder(EffValue InitialValue[]) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = EffValueSeqHelper.read(in);
    }

    public void _write(OutputStream _os) {
        EffValueSeqHelper.write(_os, value);
    }

    public TypeCode _type() {
        return EffValueSeqHelper.type();
    }
}
