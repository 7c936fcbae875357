/*
 * Streamable holder that carries a CATNomadModelFactory reference as an out or inout argument.
 * Marshalling and the TypeCode are left to CATNomadModelFactoryHelper.
 */
package com.lanvebex.catweb.nomad.model.idl;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATNomadModelFactoryHolder implements Streamable {

    public CATNomadModelFactory value;

    /**
     * value stays null until it is assigned or filled by _read.
     */
    public CATNomadModelFactoryHolder() {}

    public CATNomadModelFactoryHolder(CATNomadModelFactory value) {
        this.value = value;
    }

    public void _read(InputStream stream) {
        value = CATNomadModelFactoryHelper.read(stream);
    }

    public void _write(OutputStream stream) {
        CATNomadModelFactoryHelper.write(stream, value);
    }

    public TypeCode _type() {
        return CATNomadModelFactoryHelper.type();
    }
}
