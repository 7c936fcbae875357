/*
 * Streamable wrapper that lets a DateCorba travel inside an Any or as an out parameter, handing
 * marshalling and the TypeCode to DateCorbaHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DateCorbaHolder implements Streamable {

    public DateCorba value;

    /**
     * Starts with an empty DateCorba rather than null.
     */
    public DateCorbaHolder() {
        value = new DateCorba();
    }

    public DateCorbaHolder(DateCorba value) {
        this.value = value;
    }

    public void _read(InputStream is) {
        value = DateCorbaHelper.read(is);
    }

    public void _write(OutputStream os) {
        DateCorbaHelper.write(os, value);
    }

    public TypeCode _type() {
        return DateCorbaHelper.type();
    }
}
