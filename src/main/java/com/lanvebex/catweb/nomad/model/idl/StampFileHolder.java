/*
 * Streamable holder for a StampFile struct. Marshalling and the TypeCode are delegated to
 * StampFileHelper.
 */
package com.lanvebex.catweb.nomad.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StampFileHolder implements Streamable {

    public StampFile value;

    /**
     * Unlike the other holders here, the default constructor pre-fills value with an empty
     * StampFile.
     */
    public StampFileHolder() {
        value = new StampFile();
    }

    public StampFileHolder(StampFile value) {
        this.value = value;
    }

    public void _read(InputStream stream) {
        value = StampFileHelper.read(stream);
    }

    public void _write(OutputStream stream) {
        StampFileHelper.write(stream, value);
    }

    public TypeCode _type() {
        return StampFileHelper.type();
    }
}
