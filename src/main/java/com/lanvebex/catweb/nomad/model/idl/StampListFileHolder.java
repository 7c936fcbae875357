/*
 * Streamable holder for a StampFile array. It delegates marshalling and the sequence TypeCode to
 * StampListFileHelper.
 */
package com.lanvebex.catweb.nomad.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StampListFileHolder implements Streamable {

    public StampFile[] value;

    /**
     * value is null until assigned or read, and _write needs it to be set.
     */
    public StampListFileHolder() {}

    public StampListFileHolder(StampFile[] value) {
        this.value = value;
    }

    public void _read(InputStream stream) {
        value = StampListFileHelper.read(stream);
    }

    public void _write(OutputStream stream) {
        StampListFileHelper.write(stream, value);
    }

    public TypeCode _type() {
        return StampListFileHelper.type();
    }
}
