/*
 * Streamable holder for a CATNomadModel reference, used to pass it as an out or inout argument. It
 * delegates reading, writing and the TypeCode to CATNomadModelHelper.
 */
package com.lanvebex.catweb.nomad.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATNomadModelHolder implements Streamable {

    public CATNomadModel value;

    /**
     * value remains null until it is assigned or read from a stream.
     */
    public CATNomadModelHolder() {}

    public CATNomadModelHolder(CATNomadModel value) {
        this.value = value;
    }

    public void _read(InputStream stream) {
        value = CATNomadModelHelper.read(stream);
    }

    public void _write(OutputStream stream) {
        CATNomadModelHelper.write(stream, value);
    }

    public TypeCode _type() {
        return CATNomadModelHelper.type();
    }
}
