/*
 * Wraps one COModificationDomain in a mutable Streamable box, so CORBA code can pass it as an out
 * or inout argument or put it in an Any. Reading, writing and the type code all go through
 * COModificationDomainHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class COModificationDomainHolder
        implements Streamable
{
    public COModificationDomain value;

    /**
     * Starts with an empty COModificationDomain, so a holder built this way has a non-null value
     * before its first _read.
     */
    public COModificationDomainHolder() {
        value = new COModificationDomain();
    }

    public COModificationDomainHolder(COModificationDomain value) {
        this.value = value;
    }

    /**
     * Replaces value with a newly unmarshalled instance rather than filling the existing object in
     * place.
     */
    public void _read(InputStream input) {
        value = COModificationDomainHelper.read(input);
    }

    public void _write(OutputStream output) {
        COModificationDomainHelper.write(output, value);
    }

    public TypeCode _type() {
        return COModificationDomainHelper.type();
    }
}
